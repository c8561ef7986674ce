// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
