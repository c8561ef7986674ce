// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdInteractionListener {
    void onSplashAdShow();

    void onSplashAdShowError(int code, String msg);

    void onSplashAdClick();

    void onSplashAdClose();
}
