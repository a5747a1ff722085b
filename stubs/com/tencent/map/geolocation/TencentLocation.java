// Stand-in for the Tencent location SDK's TencentLocation: one fix from Android's LocationManager,
// with coordinates in GCJ-02 and address fields from Android's Geocoder (null when none).
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class TencentLocation {
    private final Location location;
    private final Address address;
    private final LatLng gcj02;

    TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
        // Every fix is converted to GCJ-02 here, while the SDK, which also defaults to GCJ-02, can
        // be set through its manager to give WGS84 coordinates instead.
        this.gcj02 = CoordinateConverter.wgs84ToGcj02(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return gcj02.latitude;
    }

    public double getLongitude() {
        return gcj02.longitude;
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public String getName() {
        return address == null ? null : address.getFeatureName();
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    public String getNation() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }
}
