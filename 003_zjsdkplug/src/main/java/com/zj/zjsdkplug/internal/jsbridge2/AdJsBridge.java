/*
 * JavaScript interface for an ad web page. Each @JavascriptInterface method takes a call from page
 * script and hands it to WebIntentHelper, EventReporter or an AdLoadTask. Calls that load ads or
 * start downloads pass this bridge as the callback, so their results return through
 * BaseJsBridge.onEvent to the page function "zjJSAdSdkCallBack". The Activity is held softly and
 * resolved only when a call needs it.
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.adload.AdLoadTask;
import com.zj.zjsdkplug.internal.launcher.EventReporter;
import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;

import java.lang.ref.SoftReference;

public class AdJsBridge extends BaseJsBridge {
    /**
     * Soft reference: get may return null once the Activity is collected, and that null is passed
     * on as is.
     */
    public final SoftReference<Activity> activityRef;

    public AdJsBridge(Activity activity, WebView webView, String userId, String appId) {
        super(webView, userId, appId);
        this.activityRef = new SoftReference<>(activity);
        this.jsCallbackName = "zjJSAdSdkCallBack";
    }

    @JavascriptInterface
    public void onZjUserBehavior(final String s, final String s2) {
        // Only the second argument is forwarded, together with the bridge's appId.
        WebIntentHelper.reportTaskEvent(appId, s2);
    }

    @JavascriptInterface
    public void onZjAdReward(final String s, final int i) {
        EventReporter.invokeCallback(this.appId, 2, null);
    }

    @JavascriptInterface
    public void loadAd(final String s, final String s2) {
        // The two-argument load goes through WebIntentHelper.loadAdByType with this bridge as the
        // callback.
        WebIntentHelper.loadAdByType(this.activityRef, s, s2, this);
    }

    @JavascriptInterface
    public void loadAdV2(final String s, final String s2, final String s3, final int i, final String s4) {
        // Forwards the first, second and fifth arguments, with this bridge as the callback.
        WebIntentHelper.startPlainDownload(this.activityRef, s, s2, s4, this);
    }

    @JavascriptInterface
    public void integralExpend(final String s, final int n) {
        WebIntentHelper.reportStatusCode(appId, n);
    }

    @JavascriptInterface
    public void finishTasks(final String s, final int n) {
        WebIntentHelper.reportCountEvent(appId, n);
    }

    @JavascriptInterface
    public void integralNotEnough(final String s, final int n) {
        WebIntentHelper.reportPageEvent(appId, n);
    }

    @JavascriptInterface
    public void loadAdWithUser(final String s, final String s2, final String s3, final int i, final String s4) {
        // The callback is set before load so results from the task reach onEvent; the task gets
        // the fifth argument, then the first and second.
        final AdLoadTask task = new AdLoadTask(this.activityRef, s4, s, s2);
        task.callback = this;
        task.load();
    }

    @JavascriptInterface
    public void loadAd(final String s, final String s2, final String s3, final int i, final String s4) {
        final AdLoadTask task = new AdLoadTask(this.activityRef, s4, s, s2);
        task.callback = this;
        task.load();
    }

    @JavascriptInterface
    public void loadRewardVideo(final String s, final String s2, final String s3, final int i, final String s4) {
        // Forwards the first, second and fifth arguments, with this bridge as the callback.
        WebIntentHelper.startDownloadWithCallback(this.activityRef, s, s2, s4, this);
    }

    @JavascriptInterface
    public void showAd() {
    }

    @JavascriptInterface
    public boolean checkAndRequestPermissions() {
        // The Activity is resolved at call time and may be null.
        return WebIntentHelper.requestLocationPermissions(this.activityRef.get());
    }
}
