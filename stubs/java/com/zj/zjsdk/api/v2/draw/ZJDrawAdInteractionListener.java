// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.draw.ZJDrawAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.draw;

import android.view.View;

public interface ZJDrawAdInteractionListener {
    void onDrawAdShow();

    void onDrawAdClick();

    void onDrawAdClose();

    void onDrawAdRenderSuccess(View view);

    void onDrawAdRenderFailed(int code, String msg);
}
