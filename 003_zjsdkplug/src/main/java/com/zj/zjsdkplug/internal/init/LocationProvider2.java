/*
 * Returns location info from the shared controller wrapper for the SDK's location query.
 */
package com.zj.zjsdkplug.internal.init;

import com.zj.zjsdkplug.internal.device.CustomControllerManager;

public final class LocationProvider2 {
    public static CustomControllerManager.LocationInfo getLocationInfo() {
        return CustomControllerManager.getInstance().getControllerWrapper().getLocation();
    }
}
