// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {
    void onAdLoaded(List<ZJNativeExpressAd> ads);

    void onError(int code, String msg);
}
