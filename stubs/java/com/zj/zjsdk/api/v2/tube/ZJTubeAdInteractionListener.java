// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.tube.ZJTubeAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.tube;

import android.app.Activity;

public interface ZJTubeAdInteractionListener {
    String getUnlockAdPosId(ZJTubeAdItem item);

    void showCustomUnlockDialog(Activity activity, ZJTubeAdItem item, ZJTubeAdUnlockCallback callback);

    void onUnlockSuccess();

    void onUnlockError(int code, String msg);
}
