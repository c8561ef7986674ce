// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api;

import android.content.Context;

public class SDMSDK {
    static final SDMSDK INSTANCE = new SDMSDK();

    final SDMSetting setting = new SDMSetting();

    public static SDMSDK getInstance() {
        return INSTANCE;
    }

    public String getSDKVersion() {
        return "0.0.0-standin";
    }

    public SDMSetting getSetting() {
        return setting;
    }

    public void init(Context context, SDMInitConfig config) {
    }

    /** Starting always succeeds. */
    public void start(InitCallBack callBack) {
        if (callBack != null) {
            callBack.success();
        }
    }

    public interface InitCallBack {
        void success();

        void fail(String msg);
    }
}
