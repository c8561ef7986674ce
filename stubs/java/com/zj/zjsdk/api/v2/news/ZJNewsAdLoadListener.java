// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.news;

public interface ZJNewsAdLoadListener {
    void onError(int code, String msg);
}
