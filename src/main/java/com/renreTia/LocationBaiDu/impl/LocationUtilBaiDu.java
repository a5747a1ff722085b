/*
 * Wraps Baidu's LocationClient so that an activity receives each fix twice: once as a BaiduZB bean
 * with Baidu-specific detail, and once as the shared Location bean marked with SDK id 1 and BD09
 * coordinates. All setup happens in the constructor: it creates the client, registers the
 * listener, applies high-accuracy options and adds a Destroy hook to the activity. startLocation
 * and stopLocation only start and stop that client. A separate method converts GCJ-02 coordinates
 * to Baidu ones through the map SDK's converter.
 */
package com.renreTia.LocationBaiDu.impl;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityStatus.Destroy;
import com.renreTia.Location.bean.Location;
import com.renreTia.LocationBaiDu.LocationUtilBaiDuInerface;
import com.renreTia.LocationBaiDu.bean.BaiduZB;
import com.renreTia.LocationBaiDu.bean.Coordinate;
import com.renreTia.LocationBaiDu.bean.LocationCallbackBaiDu;

import java.util.Date;

public class LocationUtilBaiDu implements LocationUtilBaiDuInerface {
    private BaseActivity baseActivity;
    /**
     * Stays null when any constructor argument is null; start, stop and the Destroy hook all check
     * for that.
     */
    private LocationClient locationClient;
    private Context context;
    private BDAbstractLocationListener bdAbstractLocationListener;
    private LocationCallbackBaiDu locationCallbackBaiDu;

    /**
     * Needs all three arguments to be non-null; otherwise it only stores the references and the
     * helper never produces updates. The context argument is stored, but the client is built from
     * the activity's application context.
     */
    public LocationUtilBaiDu(BaseActivity baseActivity, Context context, final LocationCallbackBaiDu locationCallback) {
        this.baseActivity = baseActivity;
        this.context = context;
        this.locationCallbackBaiDu = locationCallback;

        if (baseActivity != null && context != null && locationCallback != null) {
            locationClient = new LocationClient(baseActivity.getApplicationContext());
            bdAbstractLocationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A null fix is dropped without any callback.
                    if (bdLocation != null) {
                        // Both beans are filled from the same BDLocation and delivered together at
                        // the end.
                        BaiduZB bean = new BaiduZB();
                        Location location = new Location();

                        //定位sdk
                        location.setLocSdk(1);
                        //定位sdk名称
                        location.setLocSdkName("百度定位");
                        //坐标类型
                        location.setLocType("BD09");
                        //定位错误码
                        location.setLocStatus(bdLocation.getLocType());

                        //无效定位
                        if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                            // A server error fills only the description texts; no time,
                            // coordinates or address are copied, so those fields stay unset on
                            // both beans.
                            bean.setLocTypeDescription("定位失败");
                            location.setLocStatusName("定位失败");
                        } else {
                            //获取信息时间
                            location.setDate(new Date());
                            //定位经度
                            location.setLongitude(bdLocation.getLongitude());
                            //定位纬度
                            location.setLatitude(bdLocation.getLatitude());
                            //海拔
                            location.setAltitude(bdLocation.getAltitude());
                            //定位误差
                            location.setRadius(bdLocation.getRadius());
                            //位置描述
                            location.setAddress(bdLocation.getAddrStr());
                            //国家
                            location.setCountry(bdLocation.getCountry());
                            //省份
                            location.setProvince(bdLocation.getProvince());
                            //城市
                            location.setCity(bdLocation.getCity());
                            //区县
                            location.setDistrict(bdLocation.getDistrict());
                            //街道
                            location.setStreet(bdLocation.getStreet());
                            //在xx附近
                            location.setLocationDescribe(bdLocation.getLocationDescribe());

                            // Every other loc type copies the SDK's time, coordinates, address
                            // parts and description, including the network and criteria failure
                            // codes handled below.
                            bean.setTime(bdLocation.getTime());
                            bean.setLocType(bdLocation.getLocType());
                            // The SDK's own description is kept unless a branch below overwrites
                            // it. Loc types not listed below leave the Location status name unset.
                            bean.setLocTypeDescription(bdLocation.getLocTypeDescription());
                            bean.setLatitude(bdLocation.getLatitude());
                            bean.setLontitude(bdLocation.getLongitude());
                            bean.setLongitude(bdLocation.getLongitude());
                            bean.setCountryCode(bdLocation.getCountryCode());
                            bean.setCountry(bdLocation.getCountry());
                            bean.setCitycode(bdLocation.getCityCode());
                            bean.setCity(bdLocation.getCity());
                            bean.setDistrict(bdLocation.getDistrict());
                            bean.setStreet(bdLocation.getStreet());
                            bean.setAddr(bdLocation.getAddrStr());
                            bean.setUserIndoorState(bdLocation.getUserIndoorState());
                            bean.setDirection(bdLocation.getDirection());
                            bean.setLocationdescribe(bdLocation.getLocationDescribe());

                            // Speed, satellite count, height and GPS accuracy status are filled
                            // only for a GPS fix.
                            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                                // GPS定位结果，GPS定位成功
                                //手机移动速度
                                bean.setSpeed(bdLocation.getSpeed());
                                //当前卫星数
                                bean.setSatellite(bdLocation.getSatelliteNumber());
                                //海拔
                                bean.setHeight(bdLocation.getAltitude());
                                //GPS质量判断
                                bean.setGpsStatus(bdLocation.getGpsAccuracyStatus());
                                bean.setLocTypeDescription("gps定位成功");
                                location.setLocStatusName("gps定位成功");
                            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                                // 网络定位结果
                                if (bdLocation.hasAltitude()) {// 如果当前定位结果包含高度结果
                                    // A network fix gets a height only when the SDK reports one.
                                    bean.setHeight(bdLocation.getAltitude());
                                }
                                bean.setLocTypeDescription("网络定位成功");
                                location.setLocStatusName("网络定位成功");
                            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                                // 离线定位结果
                                bean.setLocTypeDescription("离线定位成功");
                                location.setLocStatusName("离线定位成功");
                            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                                // 服务端网络定位失败
                                bean.setLocTypeDescription("服务端网络定位失败");
                                location.setLocStatusName("服务端网络定位失败");
                            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                                // 网络不同导致定位失败，请检查网络是否通畅
                                bean.setLocTypeDescription("网络不同导致定位失败，请检查网络是否通畅");
                                location.setLocStatusName("网络不同导致定位失败，请检查网络是否通畅");
                            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                                // 无法获取有效定位依据导致定位失败
                                bean.setLocTypeDescription("无法获取有效定位依据导致定位失败");
                                location.setLocStatusName("无法获取有效定位依据导致定位失败");
                            }
                        }
                        // The compiler picks this overload by argument type: the BaiduZB method
                        // here, then the inherited Location method on the next line. The result is
                        // two calls per fix, in that order.
                        locationCallbackBaiDu.LocationCallback(bean);
                        locationCallbackBaiDu.LocationCallback(location);
                    }
                }
            };
            //注册以接受BDLocation信息
            locationClient.registerLocationListener(bdAbstractLocationListener);
            //设置定位参数
            locationClient.setLocOption(highAccuracyOption(new LocationClientOption(), 2));

            // Runs when the activity is destroyed. It stops the client first and then unregisters
            // the listener, so the listener is detached after updates stop.
            Destroy destroy = new Destroy() {
                @Override
                public void onDestroy() {
                    if (locationClient != null) {
                        locationClient.stop();
                        if (bdAbstractLocationListener != null) {
                            locationClient.unRegisterLocationListener(bdAbstractLocationListener);
                        }
                    }
                }
            };
            // The hook is added once per helper, at construction, whether or not startLocation is
            // ever called.
            baseActivity.setOnDestroyList(destroy);

        }
    }

    @Override
    public boolean startLocation() {
        // Returns false on every path, so callers cannot use the result to tell whether the client
        // started.
        if (locationClient != null)
            locationClient.start();
        return false;
    }

    @Override
    public void stopLocation() {
        // Does nothing when the constructor skipped setup. The listener stays registered, so the
        // client can be started again later.
        if (locationClient != null)
            locationClient.stop();
    }

    /**
     * Fills a high-accuracy option set. A null option is replaced with a new one. seconds = 2 gives
     * 2000 ms between requests.
     */
    private static LocationClientOption highAccuracyOption(LocationClientOption option, int seconds) {
        // Fills the passed option in place and returns that same instance; the constructor passes
        // a fresh one with seconds = 2 straight into setLocOption. The WiFi cache timeout works
        // out to 5 * 60 * 1000 = 300000 ms, which is five minutes.
        if (option == null)
            option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型为百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000 * seconds);
        //使用gps
        option.setOpenGps(true);
        //GPS有效时输出GPS结果
        option.setLocationNotify(true);
        //stop时杀死定位进程
        option.setIgnoreKillProcess(false);
        //设置是否收集Crash信息
        option.SetIgnoreCacheException(true);
        //设置WiFi缓存有效期，超出有效期会先重新扫描WiFi，然后定位
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要位置语义化
        option.setIsNeedLocationDescribe(true);
        return option;
    }

    /**
     * 国测局坐标转换百度坐标
     */
    @Override
    public Coordinate gcj02Tobd0911(double longitude, double latitude) {
        // Example: gcj02Tobd0911(116.40, 39.90) builds LatLng(39.90, 116.40), because LatLng takes
        // latitude first while this method takes longitude first.
        CoordinateConverter converter = new CoordinateConverter();
        // COMMON marks the input as GCJ-02 coordinates for the converter.
        converter.from(CoordinateConverter.CoordType.COMMON);
        // 待转换坐标
        converter.coord(new LatLng(latitude, longitude));
        // convert returns a Baidu-system LatLng; its latitude and longitude are copied into a
        // Coordinate, which is returned in place of the SDK type.
        LatLng desLatLng = converter.convert();

        Coordinate coordinate = new Coordinate();
        coordinate.setLatitude(desLatLng.latitude);
        coordinate.setLongitude(desLatLng.longitude);
        return coordinate;
    }
}
