package com.renreTia.BaseActivity.model.permissionsResult;

/**
 * Callback for one permission request. BaseActivity fills PERMISSIONS before the request and
 * rechecks them when the answer comes back.
 */
public abstract class PermissionsResult {
    public String[] PERMISSIONS;

    public abstract void onHasPermission();

    public abstract void onUserVetoPermission();
}
