// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.task.ZJTaskAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.task;

public interface ZJTaskAdLoadListener {
    void onError(int code, String msg);
}
