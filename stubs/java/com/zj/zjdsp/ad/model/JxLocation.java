// Plain stand-in for the JXAd (com.zj.zjdsp) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zjdsp.ad.model;

public class JxLocation {
    public final double longitude;
    public final double latitude;
    public final int coordinateType;
    public final long time;

    public JxLocation(double longitude, double latitude, int coordinateType, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coordinateType = coordinateType;
        this.time = time;
    }
}
