/*
 * A WebView that, at construction, turns off password saving and file access (including access
 * from file URLs) and removes three named JavaScript interfaces. Below API 23 it is built on a
 * context made from a new, empty Configuration.
 */
package com.zj.zjsdkplug.internal.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.device.DeviceInfo;

@SuppressLint({"ViewConstructor"})
public class SecureWebView extends WebView {
    public SecureWebView(Activity activity) {
        super(createCompatContext(activity));
        getSettings().setSavePassword(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibilityTraversal");
        removeJavascriptInterface("accessibility");
    }

    // API 23 以下使用基于新 Configuration 的上下文
    public static Context createCompatContext(Context context) {
        // From API 23 on, the given context is used unchanged.
        return DeviceInfo.getSdkInt() < 23 ? context.createConfigurationContext(new Configuration()) : context;
    }
}
