// Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient hands on
// to Android's LocationManager and Geocoder.
package com.baidu.location;

public class LocationClientOption {
    /** Only high accuracy is called: network location, plus GPS when setOpenGps(true). */
    public enum LocationMode { Hight_Accuracy }

    String coorType;
    int scanSpan;
    boolean openGps;
    boolean enableSimulateGps;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    public void setLocationMode(LocationMode mode) {
    }

    /** "bd09ll" gives BD-09 coordinates; anything else leaves Android's WGS-84. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between requests. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** false drops fixes from mock providers. */
    public void setEnableSimulateGps(boolean enableSimulateGps) {
        this.enableSimulateGps = enableSimulateGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    // The SDK's own process, crash and wifi cache settings: nothing for Android's LocationManager to do.
    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }
}
