/*
 * Declares how callback objects are registered with an activity for activity results, lifecycle
 * events, key presses and permission requests. In the implementation shown, each int-returning
 * method gives back the callback's list index, or -1 when the callback is not registered.
 */
package com.renreTia.BaseActivity;

import android.content.Intent;

import com.renreTia.BaseActivity.model.activityResult.ResultBack;
import com.renreTia.BaseActivity.model.activityResult.ResultBackAll;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.BaseActivity.model.activityStatus.KeyDown;
import com.renreTia.BaseActivity.model.activityStatus.Resume;
import com.renreTia.BaseActivity.model.activityStatus.Stop;
import com.renreTia.BaseActivity.model.permissionsResult.PermissionsResult;

public interface BaseActivityInterface {
    void startActivityForResult(Intent intent, ResultBack result);

    /**
     * Registers a handler that sees every activity result before any per-launch callback does.
     */
    void setResultBackAllResult(ResultBackAll result);

    int setOnDestroyList(Destroy method);

    int setOnResumeList(Resume method);

    int setOnStopList(Stop method);

    int setOnKeyDown(KeyDown method);
/***
 * 监听权限申请的回调
 * */
    int PermissionsResult(String[] PERMISSIONS, PermissionsResult method);

}
