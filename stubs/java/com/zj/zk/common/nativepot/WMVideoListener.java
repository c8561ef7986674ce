// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.nativepot;

public interface WMVideoListener {
    void onStart();

    void onStop();

    void onComplete();

    void onError(String errorCode);
}
