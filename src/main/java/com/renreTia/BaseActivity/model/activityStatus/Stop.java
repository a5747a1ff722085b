/*
 * Callback the base activity runs each time it stops.
 */
package com.renreTia.BaseActivity.model.activityStatus;

public abstract class Stop {
    public abstract void onStop();
}
