// Stand-in for the Tencent location SDK's TencentLocationListener: receives fixes and status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error 0 is a fix; the stand-in reports only what Android reports. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** name "gps" or "wifi" (network location); status 0 disabled, 1 enabled. */
    void onStatusUpdate(String name, int status, String desc);
}
