// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    static final WindAds SHARED = new WindAds();

    WindAdOptions options;

    public static WindAds sharedAds() {
        return SHARED;
    }

    public static String getVersion() {
        return "0.0.0-standin";
    }

    /**
     * Ignored here, like the setters below.
     */
    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setUserAge(int age) {
    }

    public void setAdult(boolean adult) {
    }

    public void setSensorStatus(boolean enable) {
    }

    public void setDebugEnable(boolean enable) {
    }

    public void init(Context context, WindAdOptions adOptions, Object callback) {
        options = adOptions;
    }

    /** Starting always succeeds. */
    public void start(OnStartListener listener) {
        if (listener != null) {
            listener.onStartSuccess();
        }
    }
}
