// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.h5;

public interface ZJH5AdLoadListener {
    void onAdLoaded(ZJH5Ad ad);

    void onError(int code, String msg);
}
