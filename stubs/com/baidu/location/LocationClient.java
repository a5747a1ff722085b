// Stand-in for the Baidu location SDK's LocationClient: hands start/stop on to Android's
// LocationManager (listener on the main looper) and reports each fix as a BDLocation, with
// coordinates converted as the option asks and the address from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener androidListener;

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (androidListener != null)
            return;
        androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!option.enableSimulateGps && location.isFromMockProvider())
                    return;
                report(toBDLocation(location));
            }
        };
        try {
            List<String> providers = locationManager.getAllProviders();
            // minTime is scanSpan, so a span of 0 keeps delivering fixes as fast as Android sends
            // them. The Baidu SDK treats a span under 1000 ms as a single fix.
            if (providers.contains(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0, androidListener, Looper.getMainLooper());
            if (option.openGps && providers.contains(LocationManager.GPS_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, androidListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No location permission: reported the way the SDK reports it, as a criteria exception.
            stop();
            final BDLocation refused = new BDLocation();
            refused.locType = BDLocation.TypeCriteriaException;
            refused.locTypeDescription = e.getMessage();
            new Handler(Looper.getMainLooper()).post(() -> report(refused));
        }
    }

    public void stop() {
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
            androidListener = null;
        }
    }

    private void report(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners))
            listener.onReceiveLocation(location);
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bd = new BDLocation();
        // A fix gives only 61 or 161 here. The SDK's other result types, such as offline or server
        // error, never arise in this stub.
        bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bd.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(location.getTime()));
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Only "bd09ll" is converted. Any other type, including "gcj02", keeps Android's WGS-84,
        // whereas the Baidu SDK returns GCJ-02 for "gcj02" and by default.
        if ("bd09ll".equals(option.coorType)) {
            LatLng gcj02 = CoordinateConverter.wgs84ToGcj02(latLng.latitude, latLng.longitude);
            latLng = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(gcj02).convert();
        }
        bd.latitude = latLng.latitude;
        bd.longitude = latLng.longitude;
        bd.altitude = location.getAltitude();
        bd.hasAltitude = location.hasAltitude();
        bd.radius = location.getAccuracy();
        bd.speed = location.getSpeed() * 3.6f;
        bd.direction = location.getBearing();
        if (location.getExtras() != null)
            bd.satelliteNumber = location.getExtras().getInt("satellites");

        // The address comes from Android's Geocoder, not Baidu's service. When the Geocoder is
        // missing or fails, every address field stays null.
        Address address = option.isNeedAddress || option.isNeedLocationDescribe ? lookUp(context, location) : null;
        if (address != null && option.isNeedAddress) {
            bd.addrStr = address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
            bd.country = address.getCountryName();
            bd.countryCode = address.getCountryCode();
            bd.province = address.getAdminArea();
            bd.city = address.getLocality();
            bd.district = address.getSubLocality();
            bd.street = address.getThoroughfare();
        }
        if (address != null && option.isNeedLocationDescribe && address.getFeatureName() != null)
            bd.locationDescribe = "在" + address.getFeatureName() + "附近";
        return bd;
    }

    /** The address of a fix from Android's Geocoder, or null; the Tencent stand-in uses it too. */
    public static Address lookUp(Context context, Location location) {
        if (!Geocoder.isPresent())
            return null;
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
