/*
 * Gives page JavaScript app-level actions: launching an installed app by package, checking whether
 * one is installed, downloading an APK and opening a URL scheme. Each call dereferences the soft
 * Activity reference when it runs, so a reclaimed Activity reaches the helper as null. Download
 * results return to the page through onEvent under zjJSAppSdkCallBack.
 */
package com.zj.zjsdkplug.internal.jsbridge3;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;

import java.lang.ref.SoftReference;

public class AppJsBridge extends JsBridge {
    public final SoftReference<Activity> activityRef;

    public AppJsBridge(Activity activity, WebView webView,
                       String userId, String appId) {
        super(webView, userId, appId);
        activityRef = new SoftReference<>(activity);
        callbackName = "zjJSAppSdkCallBack";
    }

    @JavascriptInterface
    public void wakeAppByPkgName(String pkgName, String actName) {
        Activity activity = activityRef.get();
        WebIntentHelper.launchApp(activity, pkgName, actName);
    }

    @JavascriptInterface
    public boolean hasInstallApk(String pkgName) {
        Activity activity = activityRef.get();
        // The boolean is returned synchronously to the calling JavaScript.
        return WebIntentHelper.isAppInstalled(activity, pkgName);
    }

    @JavascriptInterface
    public void downloadApk(String pkgName, String url) {
        Activity activity = activityRef.get();
        // this is the callback, so download events are pushed to the page later rather than
        // returned here.
        WebIntentHelper.downloadWithIpd(activity, pkgName, url, this);
    }

    @JavascriptInterface
    public void wakeAppBySchema(String url) {
        Activity activity = activityRef.get();
        WebIntentHelper.openBrowser(activity, url);
    }
}
