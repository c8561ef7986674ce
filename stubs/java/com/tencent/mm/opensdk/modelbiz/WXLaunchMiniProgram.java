// Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served build (wechat-sdk-android 6.8.34) fails the JVM's verifier in tests, so only what the ad plug-in calls; no WeChat behind it.
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {

    private WXLaunchMiniProgram() {
    }

    /** Opens a mini program: its user name (gh_...), page path and build. */
    public static final class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path = "";
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;
        public String extData = "";

        @Override
        public boolean checkArgs() {
            // Rejects types 1 and 2, which the SDK accepts.
            return !TextUtils.isEmpty(userName) && miniprogramType == MINIPTOGRAM_TYPE_RELEASE;
        }
    }
}
