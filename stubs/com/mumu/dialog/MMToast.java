// Stand-in for com.mumu.dialog (MMToast): a success or failure toast on android.widget.Toast; the
// message is shown after a ✔ or ✘ mark.
package com.mumu.dialog;

import android.content.Context;
import android.widget.Toast;

public class MMToast {
    private Toast toast;

    private MMToast(Toast toast) {
        this.toast = toast;
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean success;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public MMToast create() {
            return new MMToast(Toast.makeText(context, (success ? "✔ " : "✘ ") + message, Toast.LENGTH_SHORT));
        }
    }
}
