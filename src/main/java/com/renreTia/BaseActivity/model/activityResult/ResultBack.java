/*
 * Per-launch result callback: resultOk handles RESULT_OK, while resultElse, empty by default, gets
 * any other code.
 */
package com.renreTia.BaseActivity.model.activityResult;

import android.content.Intent;

public abstract class ResultBack {
    public int requestCode = -1;
    public int resultCode = -1;//响应结果。如果正常返回，结果码resultCode为RESULT_OK，如果主动拒绝返回，则为RESULT_CANCELED

    public abstract void resultOk(Intent data);

    public void resultElse(int resultCode, Intent data) {
    }
}
