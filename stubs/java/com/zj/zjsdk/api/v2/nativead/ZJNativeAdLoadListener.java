// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

import java.util.List;

public interface ZJNativeAdLoadListener {
    void onAdLoaded(List<ZJNativeAd> ads);

    void onError(int code, String msg);
}
