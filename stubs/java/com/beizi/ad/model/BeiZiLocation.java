// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.ad.model;

public class BeiZiLocation {
    public final String longitude;
    public final String latitude;
    public final String coordinateType;
    public final long time;

    public BeiZiLocation(String longitude, String latitude, String coordinateType, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coordinateType = coordinateType;
        this.time = time;
    }
}
