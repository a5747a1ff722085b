/*
 * Declares the contract for putting a text message onto the system clipboard and reporting whether
 * the copy succeeded.
 */
package com.renreTia.ShearPlate;

import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;

public interface ShearPlateInterface {

    /**
     * 复制到剪切板
     *
     * @param context
     * @param msg
     * @return
     */
    boolean setShearPlate(Context context, BaseActivity baseActivity, String msg);
}
