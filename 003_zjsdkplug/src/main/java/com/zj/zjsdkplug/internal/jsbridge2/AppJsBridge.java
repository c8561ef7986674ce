/*
 * JavaScript interface that lets a page check whether an app is installed, launch an app by
 * package name or by scheme, and download an APK. Each call resolves the softly held Activity at
 * call time, which may be null, and delegates to WebIntentHelper. Download events come back
 * through onEvent to the page function "zjJSAppSdkCallBack".
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;

import java.lang.ref.SoftReference;

public class AppJsBridge extends BaseJsBridge {
    public final SoftReference<Activity> activityRef;

    public AppJsBridge(Activity activity, WebView webView, String userId, String appId) {
        super(webView, userId, appId);
        this.activityRef = new SoftReference<>(activity);
        this.jsCallbackName = "zjJSAppSdkCallBack";
    }

    @JavascriptInterface
    public boolean hasInstallApk(final String s) {
        return WebIntentHelper.isAppInstalled(this.activityRef.get(), s);
    }

    @JavascriptInterface
    public void wakeAppByPkgName(final String s, final String s2) {
        WebIntentHelper.launchApp(this.activityRef.get(), s, s2);
    }

    @JavascriptInterface
    public void wakeAppBySchema(final String s) {
        WebIntentHelper.openBrowser(this.activityRef.get(), s);
    }

    @JavascriptInterface
    public void downloadApk(final String url, final String path) {
        // This bridge is the download callback, so progress and results reach the page through
        // onEvent.
        WebIntentHelper.downloadWithIpd(this.activityRef.get(), url, path, this);
    }
}
