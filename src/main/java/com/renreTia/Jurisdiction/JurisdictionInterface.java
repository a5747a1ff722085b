/*
 * Contract for checking which permissions are missing and requesting them.
 */
package com.renreTia.Jurisdiction;

import java.util.List;

public interface JurisdictionInterface {
    /**
     * 动态判断并申请权限
     */
    void ApplyPermission();
    public List <String> checkMorePermissions();


}
