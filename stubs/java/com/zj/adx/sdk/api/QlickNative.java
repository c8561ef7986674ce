// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

public class QlickNative {
    public interface QLickSDKInitListener {
        void onInitSuccess();

        void onInitError(int code, String msg);
    }
}
