// Plain stand-in for the TapAd (com.tapsdk.tapad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.tapsdk.tapad;

public class TapAdLocation {
    public final double longitude;
    public final double latitude;
    public final double accuracy;

    public TapAdLocation(double longitude, double latitude, double accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
    }
}
