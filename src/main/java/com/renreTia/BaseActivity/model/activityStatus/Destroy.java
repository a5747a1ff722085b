/*
 * Callback the base activity runs during onDestroy, after super.
 */
package com.renreTia.BaseActivity.model.activityStatus;

public abstract class Destroy {
    public abstract void onDestroy();
}
