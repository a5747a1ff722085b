/*
 * Contract for starting and stopping Baidu location updates and converting GCJ-02 coordinates.
 */
package com.renreTia.LocationBaiDu;

import com.renreTia.LocationBaiDu.bean.Coordinate;

public interface LocationUtilBaiDuInerface {
    boolean startLocation();

    void stopLocation();

    Coordinate gcj02Tobd0911(double longitude, double latitude);

}
