/*
 * Plain mutable holder for one Baidu location result. Every field has a getter and a setter that
 * pass the value in or out unchanged, with no validation and nothing derived between fields. time
 * is stored as text rather than as a Date. Unset fields keep Java defaults: 0 for numbers and null
 * for text.
 */
package com.renreTia.LocationBaiDu.bean;

/**
 * 百度定位结果
 */
public class BaiduZB {
    private String time; //定位时间
    /**
     * locType holds the code as an int. locTypeDescription is a separate field and is not derived
     * from it.
     */
    private int locType; //定位类型（BDLocation错误码）
    private String locTypeDescription; //定位类型描述
    /**
     * latitude defaults to 0.0, so an unset value reads the same as a real coordinate of zero.
     */
    private double latitude; //纬度
    /**
     * lontitude and longitude are two independent fields. Each setter writes only its own field,
     * so a reader gets 0.0 from whichever one was not set.
     */
    private double lontitude; //经度
    private double longitude; //经度
    /**
     * countryCode and country, and citycode and city, are set independently; neither is looked up
     * from the other here.
     */
    private String countryCode; //国家码
    private String country; //国家
    private String citycode; //城市编码
    private String city; //城市
    private String district; //区县
    private String street; //街道
    /**
     * addr is its own field and is not assembled from city, district or street in this class.
     */
    private String addr; //地址
    /**
     * userIndoorState, satellite and gpsStatus are stored as raw ints; this class defines no
     * constants or ranges for them.
     */
    private int userIndoorState; //室内外状态
    /**
     * direction and speed are floats, so assigning a double needs a cast.
     */
    private float direction; //方向
    private String locationdescribe; //位置语义化
    private float speed; //速度（km/h）
    private int satellite; //卫星数
    /**
     * height is a double, unlike the float speed and direction fields.
     */
    private double height; //海拔
    private int gpsStatus; //GPS质量

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public void setLocTypeDescription(String locTypeDescription) {
        this.locTypeDescription = locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLontitude() {
        return lontitude;
    }

    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getUserIndoorState() {
        return userIndoorState;
    }

    public void setUserIndoorState(int userIndoorState) {
        this.userIndoorState = userIndoorState;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getLocationdescribe() {
        return locationdescribe;
    }

    public void setLocationdescribe(String locationdescribe) {
        this.locationdescribe = locationdescribe;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSatellite() {
        return satellite;
    }

    public void setSatellite(int satellite) {
        this.satellite = satellite;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }
}
