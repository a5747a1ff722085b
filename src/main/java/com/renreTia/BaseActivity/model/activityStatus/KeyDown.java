/*
 * Key callback; returning true consumes the press entirely.
 */
package com.renreTia.BaseActivity.model.activityStatus;

import android.view.KeyEvent;

public abstract class KeyDown {
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

}
