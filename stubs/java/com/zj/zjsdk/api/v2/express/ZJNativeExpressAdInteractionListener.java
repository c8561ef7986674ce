// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.express;

import android.view.View;

public interface ZJNativeExpressAdInteractionListener {
    void onNativeExpressAdShow();

    void onNativeExpressAdShowError(int code, String msg);

    void onNativeExpressAdClick();

    void onNativeExpressAdClose();

    void onNativeExpressAdRenderSuccess(View view);
}
