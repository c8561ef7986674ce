// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): the app's privacy answers; an app overrides what it changes.
package com.ipd.dsp;

import android.location.Location;

import java.util.List;

public abstract class DspCustomController {
    public boolean canUseNetworkState() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseBootId() {
        return true;
    }

    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canReadLocation() {
        return true;
    }

    public boolean canUseSimOperator() {
        return true;
    }

    public boolean canUseAndroidId() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    public boolean canUseOAID() {
        return true;
    }

    public boolean canUseSensor() {
        return true;
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String[] getImeis() {
        return null;
    }

    public String getSimOperatorCode() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String availablePackageInfo() {
        return null;
    }
}
