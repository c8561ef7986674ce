// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.tube.ZJTubeAdUnlockCallback (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdUnlockCallback {
    void callback(boolean success);
}
