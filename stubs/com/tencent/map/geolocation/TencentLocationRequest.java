// Stand-in for the Tencent location SDK's TencentLocationRequest: the update interval and how much
// address detail a fix carries.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval;
    int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** Milliseconds between updates. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** 0 coordinates only; 1 and up also the address (looked up through Android's Geocoder). */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
