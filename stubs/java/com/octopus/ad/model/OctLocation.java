// Plain stand-in for the Octopus (com.octopus.ad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.octopus.ad.model;

public class OctLocation {
    public final double longitude;
    public final double latitude;
    public final int coordinateType;
    public final long time;

    public OctLocation(double longitude, double latitude, int coordinateType, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.coordinateType = coordinateType;
        this.time = time;
    }
}
