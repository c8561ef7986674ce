// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jycfg.ctr;

public class JyLocation {
    public final double longitude;
    public final double latitude;

    public JyLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
