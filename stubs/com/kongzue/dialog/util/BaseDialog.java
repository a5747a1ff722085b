// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): where a dialog sits on the screen.
package com.kongzue.dialog.util;

import android.view.Gravity;

public class BaseDialog {

    public enum ALIGN {
        DEFAULT(Gravity.CENTER);

        public final int gravity;

        ALIGN(int gravity) {
            this.gravity = gravity;
        }
    }
}
