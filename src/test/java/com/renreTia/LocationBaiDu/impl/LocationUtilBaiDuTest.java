/*
 * Tests LocationUtilBaiDu, which reports each position twice in BD-09 coordinates: first as a
 * BaiduZB, then as the shared Location bean. setUp collects both callbacks into one list in
 * arrival order, so index pairs tell which callback fired. fix() injects a fixed position through
 * Robolectric's LocationManager shadow and idles the main looper. Other tests check the GCJ-02 to
 * BD-09 conversion against a known point and feed the library's private listener result types the
 * platform never produces.
 */
package com.renreTia.LocationBaiDu.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Location.bean.Location;
import com.renreTia.LocationBaiDu.bean.*;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilBaiDuTest {
    /**
     * Holds BaiduZB and Location objects mixed together, in the order the callbacks fire.
     */
    private final List<Object> got = new ArrayList<>();
    private ActivityController<BaseActivity> controller;
    private LocationManager lm;
    private LocationUtilBaiDu util;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity a = controller.get();
        lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        util = new LocationUtilBaiDu(a, a, new LocationCallbackBaiDu() {
            @Override
            public void LocationCallback(BaiduZB baiduZB) {
                got.add(baiduZB);
            }

            @Override
            public void LocationCallback(Location location) {
                got.add(location);
            }
        });
    }

    private void fix(String provider) {
        android.location.Location l = new android.location.Location(provider);
        l.setLatitude(39.908823);
        l.setLongitude(116.397470);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // each result reaches BaiduZB first, then Location; stop and destroy end it
    @Test
    public void resultsReachBothCallbacksUntilStopOrDestroy() {
        // startLocation returns false here, yet network fixes still arrive below.
        assertFalse(util.startLocation());
        fix(LocationManager.NETWORK_PROVIDER);
        // One fix produces exactly two callbacks: BaiduZB at index 0 and Location at index 1.
        assertEquals(2, got.size());
        BaiduZB b = (BaiduZB) got.get(0);
        Location l = (Location) got.get(1);
        // Type 161 is the network-success result. The Location copies it as its status, together
        // with SDK id 1 and coordinate type BD09.
        assertEquals(Arrays.asList(161, "网络定位成功", 1, "百度定位", "BD09", 161, "网络定位成功"), Arrays.asList(b.getLocType(),
                b.getLocTypeDescription(), l.getLocSdk(), l.getLocSdkName(), l.getLocType(), l.getLocStatus(), l.getLocStatusName()));
        assertNotNull(l.getDate());
        // WGS-84 Tiananmen in BD-09
        assertEquals(39.916566, b.getLatitude(), 1e-6);
        assertEquals(116.410086, b.getLongitude(), 1e-6);
        // A zero delta means the Location must carry exactly the BaiduZB's numbers, with no second
        // conversion.
        assertEquals(b.getLatitude(), l.getLatitude(), 0);
        assertEquals(b.getLongitude(), l.getLongitude(), 0);

        util.stopLocation();
        fix(LocationManager.NETWORK_PROVIDER);
        assertEquals(2, got.size());

        util.startLocation();
        controller.destroy();
        // After destroy, even a GPS fix is not delivered.
        fix(LocationManager.GPS_PROVIDER);
        assertEquals(2, got.size());
    }

    // a known GCJ-02 point (Tiananmen) in BD-09
    @Test
    public void gcj02PointConvertsToBd09() {
        // Longitude is the first argument and latitude the second; the returned Coordinate is
        // checked to within 1e-6 degrees.
        Coordinate c = util.gcj02Tobd0911(116.397428, 39.90923);
        assertEquals(116.403801, c.getLongitude(), 1e-6);
        assertEquals(39.915573, c.getLatitude(), 1e-6);
    }

    // Result types Android never reports, fed to the library's own listener
    @Test
    public void resultTypesGiveTheirTexts() throws Exception {
        // The private listener is read by its field name, so renaming that field breaks this test.
        Field f = LocationUtilBaiDu.class.getDeclaredField("bdAbstractLocationListener");
        f.setAccessible(true);
        BDAbstractLocationListener listener = (BDAbstractLocationListener) f.get(util);
        listener.onReceiveLocation(null);
        // A null BDLocation is ignored and neither callback fires.
        assertTrue(got.isEmpty());
        int[] types = {BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation, BDLocation.TypeOffLineLocation,
                BDLocation.TypeServerError, BDLocation.TypeNetWorkException, BDLocation.TypeCriteriaException};
        List<String> texts = new ArrayList<>();
        for (int type : types) {
            BDLocation bd = new BDLocation();
            bd.setLocType(type);
            listener.onReceiveLocation(bd);
            // Each result appends a pair, so the last two entries are this type's BaiduZB and
            // Location, and their description texts must match.
            BaiduZB b = (BaiduZB) got.get(got.size() - 2);
            Location l = (Location) got.get(got.size() - 1);
            assertEquals(b.getLocTypeDescription(), l.getLocStatusName());
            assertEquals(type, l.getLocStatus());
            texts.add(l.getLocStatusName());
        }
        assertEquals(Arrays.asList("gps定位成功", "网络定位成功", "离线定位成功", "定位失败",
                "网络不同导致定位失败，请检查网络是否通畅", "无法获取有效定位依据导致定位失败"), texts);
    }
}
