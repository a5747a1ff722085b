/*
 * Sees every activity result first; returning true stops further dispatch.
 */
package com.renreTia.BaseActivity.model.activityResult;

import android.content.Intent;

public abstract class ResultBackAll {
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
