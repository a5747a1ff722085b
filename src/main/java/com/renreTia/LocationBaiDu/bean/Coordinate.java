/*
 * Plain mutable holder for one latitude and longitude pair; both fields stay 0.0 until their
 * setters are called.
 */
package com.renreTia.LocationBaiDu.bean;

/**
 * 经纬度坐标
 */
public class Coordinate {
    private double latitude; //纬度
    private double longitude; //经度

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
