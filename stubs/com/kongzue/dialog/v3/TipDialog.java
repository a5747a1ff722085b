// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): a tip (mark and message) that replaces the
// wait dialog and closes itself after 1.5 s.
package com.kongzue.dialog.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TipDialog extends WaitDialog {

    public enum TYPE {
        SUCCESS("✔", 0xFF4CAF50),
        ERROR("✘", 0xFFF44336);

        final String mark;
        final int color;

        TYPE(String mark, int color) {
            this.mark = mark;
            this.color = color;
        }
    }

    private TipDialog(Context context, TextView icon, String message) {
        super(context, icon, message);
    }

    public static TipDialog show(Context context, String message, TYPE type) {
        // The mark is a coloured text glyph rather than the library's image icon.
        TextView icon = new TextView(context);
        icon.setText(type.mark);
        icon.setTextSize(36);
        icon.setTextColor(type.color);
        icon.setGravity(Gravity.CENTER);
        final TipDialog tip = new TipDialog(context, icon, message);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (current == tip.dialog) {
                dismiss();
            }
        }, 1500);
        return tip;
    }
}
