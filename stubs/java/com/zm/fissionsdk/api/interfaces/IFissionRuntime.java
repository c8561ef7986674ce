// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

public interface IFissionRuntime {
    int getDeviceType();

    int getNetworkType();

    int getCarrier();

    boolean isLogin();

    String getUid();

    String getImei();

    String getAndroidId();

    String getOAid();

    String getMac();

    double getLatitude();

    double getLongitude();

}
