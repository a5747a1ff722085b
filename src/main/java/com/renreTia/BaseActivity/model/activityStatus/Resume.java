/*
 * Callback the base activity runs each time it resumes.
 */
package com.renreTia.BaseActivity.model.activityStatus;

public abstract class Resume {
    public abstract void onResume();
}
