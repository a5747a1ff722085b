/*
 * Tests LocationUtil, which turns Android location fixes into the app's Location bean with a
 * reverse-geocoded address. Fixes are injected through Robolectric's LocationManager shadow, and a
 * Geocoder shadow returns one fixed address for any position. setUp builds a live activity and
 * gives the util a callback that collects every Location. fix() simulates a GPS fix and idles the
 * main looper so delivery happens before the assertions. The second test reads the library
 * listener field by reflection and feeds it status codes the platform never produces.
 */
package com.renreTia.Location.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;
import android.os.Looper;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Location.bean.Location;
import com.renreTia.Location.bean.LocationCallback;
import com.tencent.map.geolocation.TencentLocationListener;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;

/**
 * Registering the shadow here makes every Geocoder in these tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationUtilTest.OneAddressGeocoder.class)
public class LocationUtilTest {
    /** Android's Geocoder answers the same address for every fix. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available to any code that checks Geocoder.isPresent before
            // looking up addresses.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // In the first test these fields map one to one onto the bean's address, country,
            // province, city, district and street. The feature name comes back wrapped inside the
            // location description.
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "1 Road");
            a.setCountryName("CN");
            a.setAdminArea("GD");
            a.setLocality("GZ");
            a.setSubLocality("TH");
            a.setThoroughfare("Road");
            a.setFeatureName("Hall");
            return Collections.singletonList(a);
        }
    }

    private final List<Location> got = new ArrayList<>();
    private ActivityController<BaseActivity> controller;
    private LocationManager lm;
    private LocationUtil util;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity a = controller.get();
        lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        util = new LocationUtil(a, a, new LocationCallback() {
            @Override
            public void LocationCallback(Location location) {
                got.add(location);
            }
        });
    }

    private void fix(double lat, double lng) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Altitude and accuracy are set so the test can see them copied into the bean's altitude
        // and radius.
        l.setAltitude(42);
        l.setAccuracy(6f);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // every 2 s; a fix reaches the callback; stopLocation and destroy remove the listener
    @Test
    public void fixesReachCallbackUntilStopOrDestroy() {
        assertTrue(util.startLocation());
        // The first GPS request asks for updates every 2000 ms.
        assertEquals(2000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        fix(10.5, 20.25); // outside China: GCJ-02 equals WGS-84
        assertEquals(1, got.size());
        Location l = got.get(0);
        assertNotNull(l.getDate());
        // In order: SDK id 2 and its name, coordinate type GCJ-02, status 0 with its success text,
        // then the position, altitude 42.0, and a radius equal to the 6 m accuracy.
        assertEquals(Arrays.asList(2, "腾讯定位", "GCJ-02", 0, "定位成功", 10.5, 20.25, 42.0, 6f),
                Arrays.asList(l.getLocSdk(), l.getLocSdkName(), l.getLocType(), l.getLocStatus(), l.getLocStatusName(),
                        l.getLatitude(), l.getLongitude(), l.getAltitude(), l.getRadius()));
        assertEquals(Arrays.asList("1 Road", "CN", "GD", "GZ", "TH", "Road", "在Hall附近"),
                Arrays.asList(l.getAddress(), l.getCountry(), l.getProvince(), l.getCity(), l.getDistrict(),
                        l.getStreet(), l.getLocationDescribe()));

        util.stopLocation();
        fix(11, 21);
        // After stopLocation the listener is gone, so the new fix adds nothing.
        assertEquals(1, got.size());

        util.startLocation();
        controller.destroy();
        fix(12, 22);
        // Destroying the activity also removes a listener that was started again after the stop.
        assertEquals(1, got.size());
    }

    // Error codes Android never reports, fed to the library's own listener
    @Test
    public void errorCodesGiveTheirTexts() throws Exception {
        util.startLocation();
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The library listener is private, so it is read by field name; renaming that field breaks
        // this test.
        Field f = LocationUtil.class.getDeclaredField("myTencentLocationListener");
        f.setAccessible(true);
        TencentLocationListener listener = (TencentLocationListener) f.get(util);
        List<String> texts = new ArrayList<>();
        for (int code : new int[]{1, 2, 4, 404, 7}) {
            // A null location with a nonzero code gives a bean with that code, no date and a
            // status text. Codes 404 and 7 both get the same unknown-cause text.
            listener.onLocationChanged(null, code, "");
            Location l = got.get(got.size() - 1);
            assertEquals(code, l.getLocStatus());
            assertNull(l.getDate());
            texts.add(l.getLocStatusName());
        }
        assertEquals(Arrays.asList("网络问题引起的定位失败", "网络定位正常,GPS定位被关闭", "无法将WGS84坐标转换成GCJ-02坐标",
                "未知原因引起的定位失败", "未知原因引起的定位失败"), texts);
    }
}
