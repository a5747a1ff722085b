/*
 * Callback that adds a BaiduZB overload; implementers must also handle the inherited Location one.
 */
package com.renreTia.LocationBaiDu.bean;

import com.renreTia.Location.bean.LocationCallback;

/**
 * 定位
 */
public abstract class LocationCallbackBaiDu extends LocationCallback {

    public abstract void LocationCallback(BaiduZB baiduZB);

}
