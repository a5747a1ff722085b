// Stand-in for the Baidu location SDK's BDLocation: one result built by LocationClient from an
// Android fix (values Android does not report stay at their defaults).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /**
     * Fields are package-private and filled only by LocationClient. Apart from setLocType, this
     * stub has none of the setters that the SDK's BDLocation offers.
     */
    int locType;
    String locTypeDescription;
    String time;
    double latitude;
    double longitude;
    double altitude;
    boolean hasAltitude;
    float radius;
    float speed; // km/h
    float direction;
    int satelliteNumber;
    int gpsAccuracyStatus; // 0: unknown
    int userIndoorState = -1; // -1: unknown
    String addrStr;
    String country;
    String countryCode;
    String province;
    String city;
    /**
     * LocationClient never sets cityCode, gpsAccuracyStatus or userIndoorState, so they keep their
     * defaults. The Baidu SDK fills the city code when an address is requested.
     */
    String cityCode;
    String district;
    String street;
    String locationDescribe;

    public BDLocation() {
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public int getUserIndoorState() {
        return userIndoorState;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
