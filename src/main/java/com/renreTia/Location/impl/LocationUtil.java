/*
 * Wraps Tencent's location SDK so that an activity receives updates as the app's shared Location
 * bean. The constructor only stores the activity, context and callback. startLocation builds a
 * request and an anonymous listener and registers the listener with the TencentLocationManager; on
 * success it adds a Destroy hook to the activity, so updates are removed when the activity is
 * destroyed. Each update becomes a Location marked with SDK id 2 and GCJ-02 coordinates, and that
 * Location goes to the callback. Status events from the wifi and gps providers update the texts
 * used to explain failure code 2, and stopLocation removes the current listener on demand.
 */
package com.renreTia.Location.impl;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.Location.LocationUtilInterface;
import com.renreTia.Location.bean.Location;
import com.renreTia.Location.bean.LocationCallback;

import java.util.Date;

/**
 * 定位utils
 */
public class LocationUtil implements LocationUtilInterface {

    /**
     * Any of these three may be null; startLocation checks all of them before it touches the SDK.
     */
    private BaseActivity baseActivity;
    private Context context;
    private LocationCallback locationCallback;

    /**
     * Only stores references, so no SDK call happens until startLocation runs.
     */
    public LocationUtil(BaseActivity baseActivity, Context context, LocationCallback locationCallback) {
        this.baseActivity = baseActivity;
        this.context = context;
        this.locationCallback = locationCallback;
    }

    /**
     * Assigned in startLocation before registration is attempted, even if registration then fails.
     * It stays null before that, which makes stopLocation do nothing.
     */
    TencentLocationManager locationManager;

    @Override
    public boolean startLocation() {
        // If any argument is null, nothing is registered and false is returned.
        if (baseActivity != null && context != null && locationCallback != null) {
            //获取位置
            TencentLocationRequest request = TencentLocationRequest.create();
            request.setRequestLevel(3);
            // The request level and the 2000 update interval are passed to the SDK as they stand.
            request.setInterval(2000);

            //定位回调
            myTencentLocationListener = new TencentLocationListener() {
                // Provider state lives in the listener instance, so each startLocation call starts
                // again from the "starting" texts below.
                int wifiStatus = -1;
                String wifiName = "网络定位正在启动中";
                int gpsStatus = -1;
                String gpsName = "GPS定位启动中";

                // Runs for every update and every failure. On error 0 it fills the timestamp,
                // coordinates and address parts. Otherwise it sets only the SDK id, coordinate
                // type, error code and a status text, and then the callback fires. For error 2 the
                // text joins the latest wifi and gps texts: wifi status 1 followed by gps status 0
                // gives "网络定位正常,GPS定位被关闭". Codes other than 0, 1, 2 and 4 all get the generic
                // unknown-cause text.
                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {

                    Location location = new Location();
                    //定位sdk
                    location.setLocSdk(2);
                    //定位sdk名称
                    location.setLocSdkName("腾讯定位");
                    //坐标类型
                    location.setLocType("GCJ-02");
                    //定位错误码
                    location.setLocStatus(error);

                    //定位成功
                    if (error == 0) {

                        //定位成功描述
                        location.setLocStatusName("定位成功");
                        //获取信息时间
                        location.setDate(new Date());
                        //定位经度
                        location.setLongitude(tencentLocation.getLongitude());
                        //定位纬度
                        location.setLatitude(tencentLocation.getLatitude());
                        //海拔
                        location.setAltitude(tencentLocation.getAltitude());
                        //定位误差
                        location.setRadius(tencentLocation.getAccuracy());
                        //位置描述
                        location.setAddress(tencentLocation.getAddress());
                        //国家
                        location.setCountry(tencentLocation.getNation());
                        //省份
                        location.setProvince(tencentLocation.getProvince());
                        //城市
                        location.setCity(tencentLocation.getCity());
                        //区县
                        location.setDistrict(tencentLocation.getDistrict());
                        //街道
                        location.setStreet(tencentLocation.getStreet());
                        //定位地点描述
                        if (tencentLocation.getName() != null)
                            location.setLocationDescribe("在" + tencentLocation.getName() + "附近");
                        else
                            location.setLocationDescribe(null);

                    } else if (1 == error) {
                        //定位失败描述
                        location.setLocStatusName("网络问题引起的定位失败");
                    } else if (2 == error) {
                        //定位失败描述
                        location.setLocStatusName(wifiName + "," + gpsName);
                    } else if (4 == error) {
                        //定位失败描述
                        location.setLocStatusName("无法将WGS84坐标转换成GCJ-02坐标");
                    } else if (404 == error) {
                        //定位失败描述
                        location.setLocStatusName("未知原因引起的定位失败");
                    } else {
                        //定位失败描述
                        location.setLocStatusName("未知原因引起的定位失败");
                    }

                    //回调
                    locationCallback.LocationCallback(location);
                }

                // Only writes the per-provider texts that a later error-2 update reads; it never
                // calls the callback itself.
                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                    // Only the "wifi" and "gps" names are tracked. Status codes not listed keep
                    // the previous text.
                    if (name.equals("wifi")) {
                        wifiStatus = status;
                        if (status == 0) {
                            wifiName = "网络定位被关闭";
                        } else if (status == 1) {
                            wifiName = "网络定位正常";
                        } else if (status == 2) {
                            wifiName = "网络定位权限被禁止";
                        } else if (status == 5) {
                            wifiName = "未开启定位";
                        }
                    } else if (name.equals("gps")) {
                        gpsStatus = status;
                        if (status == 0) {
                            gpsName = "GPS定位被关闭";
                        } else if (status == 1) {
                            gpsName = "GPS定位打开";
                        } else if (status == 3) {
                            gpsName = "GPS搜星定位成功";
                        } else if (status == 5) {
                            gpsName = "GPS定位失败，无卫星信号";
                        }
                    }
                }
            };


            //获取TencentLocationManager对象
            locationManager = TencentLocationManager.getInstance(context);
            //设置定位监听
            int result = locationManager.requestLocationUpdates(request, myTencentLocationListener);

            //定位监听注册成功
            if (result == 0) {

                //销毁回调
                Destroy destroy = new Destroy() {
                    // Reads the outer fields when the activity is destroyed, so it removes
                    // whichever listener startLocation stored last.
                    @Override
                    public void onDestroy() {
                        if (locationManager != null && myTencentLocationListener != null)
                            //移除定位监听
                            locationManager.removeUpdates(myTencentLocationListener);
                    }
                };
                // Reached only when registration returned 0. A failed registration adds no hook
                // and falls through to return false.
                baseActivity.setOnDestroyList(destroy);
                return true;
            }
        }

        // False when nothing was registered.
        return false;
    }

    /**
     * Holds the listener from the latest startLocation call and is shared by stopLocation and the
     * Destroy hook.
     */
    private TencentLocationListener myTencentLocationListener;

    @Override
    public void stopLocation() {
        // Both fields are null until startLocation has run with non-null arguments, so calling
        // this first does nothing.
        if (locationManager != null && myTencentLocationListener != null) {
            //移除定位监听
            locationManager.removeUpdates(myTencentLocationListener);
        }
    }
}
