/*
 * Plain mutable holder for one location fix from either provider. Each field has a getter and a
 * setter that store and return the value as given, with no checks or conversion. Unset fields keep
 * Java defaults, so numbers read 0 and the text fields and the date read null until a setter runs.
 */
package com.renreTia.Location.bean;

import java.util.Date;

/**
 * 定位结果，腾讯定位和百度定位共用
 */
public class Location {
    /**
     * Nothing here checks that locSdk and locSdkName agree; each is set on its own.
     */
    private int locSdk; //定位sdk：1 百度，2 腾讯
    private String locSdkName; //定位sdk名称
    private String locType; //坐标类型
    /**
     * locStatus and locStatusName are set separately, so a reader cannot assume one was set
     * because the other was.
     */
    private int locStatus; //定位错误码
    private String locStatusName; //定位状态描述
    /**
     * setDate keeps the caller's Date object and getDate returns that same object, so changing it
     * later also changes this fix.
     */
    private Date date; //获取信息时间
    /**
     * longitude and latitude default to 0.0, which is also a valid coordinate. These fields alone
     * cannot tell an unset fix from one at 0,0.
     */
    private double longitude; //经度
    private double latitude; //纬度
    private double altitude; //海拔
    /**
     * radius is a float while the coordinates are doubles, so assigning a double needs a cast.
     */
    private float radius; //定位误差（米）
    /**
     * address is a separate field and is not built here from country, province, city, district or
     * street; each part is filled on its own.
     */
    private String address; //位置描述
    private String country; //国家
    private String province; //省份
    private String city; //城市
    private String district; //区县
    private String street; //街道
    private String locationDescribe; //在xx附近

    public int getLocSdk() {
        return locSdk;
    }

    public void setLocSdk(int locSdk) {
        this.locSdk = locSdk;
    }

    public String getLocSdkName() {
        return locSdkName;
    }

    public void setLocSdkName(String locSdkName) {
        this.locSdkName = locSdkName;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public int getLocStatus() {
        return locStatus;
    }

    public void setLocStatus(int locStatus) {
        this.locStatus = locStatus;
    }

    public String getLocStatusName() {
        return locStatusName;
    }

    public void setLocStatusName(String locStatusName) {
        this.locStatusName = locStatusName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }
}
