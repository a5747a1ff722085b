/*
 * Implements the clipboard contract by looking up the clipboard service through the given activity
 * and storing the message there as a plain-text clip.
 */
package com.renreTia.ShearPlate.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.ShearPlate.ShearPlateInterface;

public class ShearPlate implements ShearPlateInterface {

    /**
     * 复制到剪切板
     *
     * @param context
     * @param msg
     * @return
     */
    @Override
    public boolean setShearPlate(Context context, BaseActivity baseActivity, String msg) {
        // Stays false unless the clip is actually set; any exception in lookup or copy is
        // swallowed and also yields false.
        boolean isSuccess = false;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null service lookup skips the copy, so the method returns false.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", msg));
                isSuccess = true;
            }
        } catch (Exception e) {
        }
        return isSuccess;
    }
}
