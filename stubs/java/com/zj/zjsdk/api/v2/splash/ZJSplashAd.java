// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.splash.ZJSplashAd (not served): the splash ad the plug-in delivers.
package com.zj.zjsdk.api.v2.splash;

import android.view.ViewGroup;

public abstract class ZJSplashAd {

    public abstract void setAdInteractionListener(ZJSplashAdInteractionListener listener);

    public abstract void show(ViewGroup container);
}
