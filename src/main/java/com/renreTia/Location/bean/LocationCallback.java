package com.renreTia.Location.bean;

/**
 * 定位
 */
public abstract class LocationCallback {

    /**
     * 定位回调函数
     */
    public abstract void LocationCallback(Location location);

}
