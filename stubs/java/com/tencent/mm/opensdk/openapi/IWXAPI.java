// Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served build (wechat-sdk-android 6.8.34) fails the JVM's verifier in tests, so only what the ad plug-in calls; no WeChat behind it.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** False when the request is incomplete or WeChat is not on the phone. */
    boolean sendReq(BaseReq req);

    /** The API level the installed WeChat supports, 0 without WeChat. */
    int getWXAppSupportAPI();
}
