// Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served build (wechat-sdk-android 6.8.34) fails the JVM's verifier in tests, so only what the ad plug-in calls; no WeChat behind it.
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXOpenBusinessView {

    private WXOpenBusinessView() {
    }

    /** Opens one of WeChat's business pages by its type. */
    public static final class Req extends BaseReq {
        public String businessType;
        public String extInfo;

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(businessType);
        }
    }
}
