// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.draw;

import java.util.List;

public interface ZJDrawAdLoadListener {
    void onAdLoaded(List<ZJDrawAd> ads);

    void onError(int code, String msg);
}
