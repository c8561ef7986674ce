// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdLoadListener {
    void onAdLoaded(ZJSplashAd ad);

    void onError(int code, String msg);
}
