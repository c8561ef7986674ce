/*
 * Exposes ad-related calls to a web page's JavaScript and forwards each one to helper or loader
 * code. It passes itself as the callback, so results flow back through the inherited onEvent into
 * the page function zjJSAdSdkCallBack. The Activity is held only through a SoftReference, which is
 * either handed on as is or dereferenced when the call runs. The reporting calls use the appId
 * fixed at construction.
 */
package com.zj.zjsdkplug.internal.jsbridge3;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.launcher.EventReporter;
import com.zj.zjsdkplug.internal.adload.AdLoadTask;
import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;

import java.lang.ref.SoftReference;

/**
 * SDK及H5广告 js注入
 */
public class ActivityJsBridge extends JsBridge {
    /**
     * Soft, so the bridge does not keep the Activity alive; get() returns null once the Activity
     * has been reclaimed, and callers pass that null on.
     */
    public final SoftReference<Activity> activityRef;

    public ActivityJsBridge(Activity activity, WebView webView,
                            String userId, String appId) {
        super(webView, userId, appId);
        activityRef = new SoftReference<>(activity);
        // Must match the global function name the page defines, because onEvent builds its
        // javascript: URL from this field.
        callbackName = "zjJSAdSdkCallBack";
    }

    @JavascriptInterface
    public void loadRewardVideo(String userId, String appId, String rewardMsg, int rewardCount, String adId) {
        // Passing this as the callback lets download progress or results reach the page later
        // through onEvent, not as a return value.
        WebIntentHelper.startDownloadWithCallback(activityRef, userId, appId, adId, this);
    }

    @JavascriptInterface
    public void integralNotEnough(String taskId, int num) {
        WebIntentHelper.reportPageEvent(appId, num);
    }

    @JavascriptInterface
    public void finishTasks(String taskId, int num) {
        WebIntentHelper.reportCountEvent(appId, num);
    }

    @JavascriptInterface
    public void integralExpend(String taskId, int num) {
        WebIntentHelper.reportStatusCode(appId, num);
    }

    @JavascriptInterface
    public boolean checkAndRequestPermissions() {
        // Null if the Activity was reclaimed; the helper's boolean answer goes straight back to
        // the calling JavaScript.
        Activity activity = activityRef.get();
        return WebIntentHelper.requestLocationPermissions(activity);
    }

    @JavascriptInterface
    public void onZjUserBehavior(String type, String json) {
        WebIntentHelper.reportTaskEvent(appId, json);
    }

    @JavascriptInterface
    public void onZjAdReward(String name, int count) {
        EventReporter.invokeCallback(appId, 2, null);
    }

    @JavascriptInterface
    public void showAd() {
    }

    @JavascriptInterface
    public void loadAd(String type, String json) {
        WebIntentHelper.loadAdByType(activityRef, type, json, this);
    }

    @JavascriptInterface
    public void loadAd(String type, String json, String adSize, int count, String userId) {
        // A new task is built for each call, and callback must be set before load() so the task
        // can deliver results back through onEvent.
        AdLoadTask task = new AdLoadTask(activityRef,userId,type,json);
        task.callback = this;
        task.load();
    }

    @JavascriptInterface
    public void loadAdV2(String userId, String appId, String rewardMsg, int rewardCount, String adId) {
        WebIntentHelper.startPlainDownload(activityRef, userId, appId, adId, this);
    }

    @JavascriptInterface
    public void loadAdWithUser(String userId, String appId, String rewardMsg, int rewardCount, String adId) {
        // Same flow as the five-argument loadAd, but the task is built from adId, userId and
        // appId.
        AdLoadTask task = new AdLoadTask(activityRef,adId,userId,appId);
        task.callback = this;
        task.load();
    }
}
