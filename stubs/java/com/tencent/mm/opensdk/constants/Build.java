// Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served build (wechat-sdk-android 6.8.34) fails the JVM's verifier in tests, so only what the ad plug-in calls; no WeChat behind it.
package com.tencent.mm.opensdk.constants;

public final class Build {

    public static final String SDK_VERSION_NAME = "android 6.8.34";

    private Build() {
    }
}
