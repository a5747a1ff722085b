// Stand-in for the Tencent location SDK's TencentLocationManager: hands each request on to Android's
// LocationManager (GPS and network providers, listener on the main looper) and reports its fixes
// and provider on/off changes through TencentLocationListener.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        // This stub builds a new manager on every call, so removeUpdates finds only listeners
        // registered through the same object, unlike the SDK, whose getInstance gives one shared
        // manager.
        return new TencentLocationManager(context.getApplicationContext());
    }

    /** 0 when registered; 1 when Android refuses (no location permission). */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Address address = request.requestLevel > 0 ? LocationClient.lookUp(context, location) : null;
                listener.onLocationChanged(new TencentLocation(location, address), 0, location.getProvider());
            }

            @Override
            public void onProviderEnabled(String provider) {
                status(provider, 1);
            }

            @Override
            public void onProviderDisabled(String provider) {
                status(provider, 0);
            }

            private void status(String provider, int status) {
                String name = LocationManager.GPS_PROVIDER.equals(provider) ? "gps" : "wifi";
                listener.onStatusUpdate(name, status, provider + (status == 1 ? " enabled" : " disabled"));
            }
        };
        try {
            List<String> providers = locationManager.getAllProviders();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (providers.contains(provider))
                    locationManager.requestLocationUpdates(provider, request.interval, 0, androidListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(androidListener);
            return 1;
        }
        listeners.put(listener, androidListener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null)
            locationManager.removeUpdates(androidListener);
    }
}
