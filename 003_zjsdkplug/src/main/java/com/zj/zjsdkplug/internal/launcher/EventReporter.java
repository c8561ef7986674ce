/*
 * Web page hosted by the plugin. It loads the URL from intent extra "a" in an X5 WebView when X5
 * is initialized, or otherwise in a SecureWebView, and registers script bridges under ZjJSSdk,
 * ZjJSAdSdk, ZjJSAppSdk and ActivityHelper, fed with user and ad values from extras b to f.
 * useX5WebView decides which of each paired field (view, bridge) is set, and every later branch
 * reads only that one. The back key and the home menu item step back in web history or close the
 * page. Closing notifies the static callback registered under the sourceId from extra "i" with
 * code 1. Permission and activity results with request codes 40003 to 40005 are forwarded to the
 * page as bridge events.
 */
package com.zj.zjsdkplug.internal.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdk.R;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.DeviceInfo2;
import com.zj.zjsdkplug.internal.jsbridge2.AdJsBridge;
import com.zj.zjsdkplug.internal.jsbridge3.ActivityJsBridge;
import com.zj.zjsdkplug.internal.jsbridge3.SdkJsBridge;
import com.zj.zjsdkplug.internal.log.UuidUtil;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.webintent.WebIntentHelper;
import com.zj.zjsdkplug.internal.webview.SecureWebView;
import com.zj.zjsdkplug.internal.webview2.WebViewHelper;
import com.zj.zjsdkplug.internal.webview2.WebViewHelper2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class EventReporter extends BaseActivity {

    /**
     * Shared by every page instance; keys come from registerCallback, and entries leave on a
     * code-1 invoke or unregisterCallback.
     */
    public static final HashMap<String, Functions.BiFunction<Integer,Map<Integer,Object>,Void>> callbacks = new HashMap<>();

    /**
     * Fixed once in onPageCreate; goBack, canGoBack and the result handlers branch on it.
     */
    public boolean useX5WebView;
    public String sourceId;

    // X5 webview相关
    public WebView x5WebView;
    public ActivityJsBridge x5JsBridge;
    /**
     * The callback fires with code 1, which also removes it, before the activity finishes.
     */
    public final void closePage(){
        invokeCallback(sourceId, 1, null);
        getActivity().finish();
    }
    public final void goBack(){
        if(this.useX5WebView){
            this.x5WebView.goBack();
        }else{
            this.systemWebView.goBack();
        }
    }
    /**
     * Back and home handling use this to choose between history navigation and closing the page.
     */
    public final boolean canGoBack(){
        if(this.useX5WebView){
            return this.x5WebView.canGoBack();
        }else{
            return this.systemWebView.canGoBack();
        }
    }

    // 系统 webview相关
    public SecureWebView systemWebView;
    public AdJsBridge systemJsBridge;
    /**
     * Static nested class holding the page only through a SoftReference, so the script-side object
     * does not keep the page reachable.
     */
    public static class JsBridge {
        public SoftReference<EventReporter> _self;
        public JsBridge(EventReporter s) {
            _self = new SoftReference<EventReporter>(s);
        }
        @JavascriptInterface
        public void exit() {
            // Exit runs at most once: the reference is cleared and nulled afterwards, so later
            // calls do nothing.
            if (_self != null) {
                final EventReporter t = _self.get();
                if (t != null) {
                    try {
                        closePage(t);
                    } catch (Throwable e) {
                        Logger.errorWithStack("WebView", "exit error", e);
                    }
                }
                _self.clear();
                _self = null;
            }
        }
        @JavascriptInterface
        public boolean isWXOpenSdkExist() {
            // Returns true unconditionally.
            return true;
        }
        @JavascriptInterface
        public boolean launchWXMiniProgram(String appId, String userName, String path) {
            // Uses the app context and the page-supplied appId, and always asks for the release
            // mini program; the path is set only when non-empty. True means sendReq was called,
            // not that it succeeded, and any throwable gives false.
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(AdContext.AppSettingsHolder.instance.getContext(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                if(StringUtils.isNotEmpty(path)){
                    req.path = path;
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
                return true;
            } catch (Throwable ex) {
                return false;
            }
        }
    }

    /**
     * Static entry used by JsBridge.exit.
     */
    public static void closePage(EventReporter page){
        page.closePage();
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        // Shows the host's action bar and blanks the title before any content is set.
        this.invokeShowActionBar();
        getActivity().setTitle("");

        Bundle bundle = ((Activity)this.getActivity()).getIntent().getExtras();
        // A missing bundle or empty "a" closes at once; sourceId has not been read yet, so no
        // registered callback is notified.
        String fileUri = bundle == null ? null : bundle.getString("a", "");
        if (TextUtils.isEmpty(fileUri)) { this.closePage();return; }

        this.sourceId = bundle.getString("i");
        String userId = bundle.getString("b", "");
        String userAvatar = bundle.getString("c", "");

        String adId = bundle.getString("d", "");
        String ratioUserId = bundle.getString("e", "");
        String ratioCurrency = bundle.getString("f", "");

        String deviceId = StringUtils.getOrDefault(DeviceInfo2.InstanceHolder.getInstance().getDeviceId(), false);

        String rewardTrack = bundle.getString("h", "");
        // An empty or missing "h" falls back to "page".
        if(!StringUtils.isNotEmpty(rewardTrack)){
            rewardTrack = "page";
        }

        boolean showCloseBtn = bundle.getBoolean("g", false);
        if(showCloseBtn){
            this.invokeShowCloseBtn();
        }

        if(AdContext.AppSettingsHolder.instance.isInitialized() && StringUtils.isNotEmpty(fileUri) && fileUri.startsWith("http://")) {
            fileUri = fileUri.replace("http://","https://");
        }

        // X5 is preferred whenever it reports initialized; otherwise the system-based
        // SecureWebView is used.
        this.useX5WebView = SdkVersionChecker.InstanceHolder.getInstance().isX5Initialized();
        // 优先使用tbs的webview
        if(this.useX5WebView){
            x5WebView = new WebView(getActivity());

            WebViewHelper2.configureWebView(x5WebView, getActivity(), fileUri, rewardTrack);

            x5WebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getActivity().setContentView(x5WebView);
        }
        // 使用系统 webview
        else {
            systemWebView = new SecureWebView(getActivity());

            WebViewHelper.configure(systemWebView, getActivity(), fileUri, rewardTrack);

            systemWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getActivity().setContentView(systemWebView);
        }

        Logger.logChunked("ZjSdk", Logger.formatMessage("Referer", fileUri));

        // The Referer is the final URL after any https upgrade and is sent only with this initial
        // load.
        HashMap<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("Referer", fileUri);

        // 添加js接口
        if(this.useX5WebView) {
            // Both branches register the same four names; the X5 branch uses the jsbridge3 classes
            // and the system branch the jsbridge2 ones.
            x5WebView.addJavascriptInterface(new SdkJsBridge(x5WebView, userId, userAvatar, adId, ratioUserId, ratioCurrency, deviceId, sourceId), "ZjJSSdk");
            x5JsBridge = new ActivityJsBridge(getActivity(), x5WebView,userAvatar,sourceId);
            // 移除系统自带的js接口
            x5WebView.removeJavascriptInterface("searchBoxJavaBridge_");
            x5WebView.removeJavascriptInterface("accessibilityTraversal");
            x5WebView.removeJavascriptInterface("accessibility");
            x5WebView.addJavascriptInterface(x5JsBridge, "ZjJSAdSdk");
            com.zj.zjsdkplug.internal.jsbridge3.AppJsBridge x5AppJsBridge = new com.zj.zjsdkplug.internal.jsbridge3.AppJsBridge(getActivity(), x5WebView,userAvatar,sourceId);
            x5WebView.addJavascriptInterface(x5AppJsBridge, "ZjJSAppSdk");
            // A fresh JsBridge per page gives scripts exit and the mini-program calls under
            // ActivityHelper.
            x5WebView.addJavascriptInterface(new JsBridge(this), "ActivityHelper");
            x5WebView.loadUrl(fileUri, additionalHttpHeaders);
        }else{
            systemWebView.addJavascriptInterface(new com.zj.zjsdkplug.internal.jsbridge2.SdkJsBridge(systemWebView, userId, userAvatar, adId, ratioUserId, ratioCurrency, deviceId, sourceId), "ZjJSSdk");
            systemJsBridge = new AdJsBridge(getActivity(), systemWebView,userAvatar,sourceId);
            // 移除系统自带的js接口
            systemWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            systemWebView.removeJavascriptInterface("accessibilityTraversal");
            systemWebView.removeJavascriptInterface("accessibility");
            systemWebView.addJavascriptInterface(systemJsBridge, "ZjJSAdSdk");
            com.zj.zjsdkplug.internal.jsbridge2.AppJsBridge systemAppJsBridge = new com.zj.zjsdkplug.internal.jsbridge2.AppJsBridge(getActivity(), systemWebView,userAvatar,sourceId);
            systemWebView.addJavascriptInterface(systemAppJsBridge, "ZjJSAppSdk");
            systemWebView.addJavascriptInterface(new JsBridge(this), "ActivityHelper");

            systemWebView.loadUrl(fileUri, additionalHttpHeaders);
        }
    }

    @Override
    public void releaseResources(){
        // Both release helpers are called whichever view was used, so the unused one receives a
        // null field.
        WebViewHelper2.destroyWebView(this.x5WebView);
        WebViewHelper.releaseWebView(this.systemWebView);
    }

    @Override
    public void onError2(Throwable ex) {
        Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("Err", Log.getStackTraceString(ex)));
    }

    @Override
    public boolean onMenuItem(@Nullable MenuItem item) {
        try {
            if (item == null) {
                return false;
            }
            int id = item.getItemId();
            if (id == android.R.id.home) {
                if (this.canGoBack()) {
                    this.goBack();
                } else {
                    this.closePage();
                }
            }
            else if (id == R.id.zj_menu_close) {
                this.closePage();
            }
        } catch (Throwable ex) {
        }
        return true;
    }
    @Override
    public boolean onBackPressed(int keyCode) {
        // The back key is always consumed, either stepping back in web history or closing the
        // page.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (this.canGoBack()) {
            this.goBack();
        } else {
            this.closePage();
        }
        return true;
    }

    /**
     * A null callback gives a null key. Otherwise a new UUID key is stored, to be matched later
     * against a page's sourceId in invokeCallback.
     */
    public static String registerCallback(Functions.BiFunction<Integer,Map<Integer,Object>,Void> callback) {
        if(callback == null){
            return null;
        }
        String callbackKey = UuidUtil.generateUuid();
        callbacks.put(callbackKey, callback);
        return callbackKey;
    }
    public static void unregisterCallback(String callbackKey){
        callbacks.remove(callbackKey);
    }
    /**
     * Code 1 comes from closePage; after the callback runs, its entry is removed, so each callback
     * gets at most one close notice. Other codes leave it registered.
     */
    public static void invokeCallback(String key, int code, Map<Integer,Object> extras) {
        if(StringUtils.isNotEmpty(key)){
            Functions.BiFunction<Integer,Map<Integer,Object>,Void> fn = callbacks.get(key);
            if(fn != null){
                fn.apply(code, extras);
                // 关闭 了就要移除引用
                if(code == 1){
                    callbacks.remove(key);
                }
            }
        }
    }

    /******************************** 回调 ****************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 40003 permission results reach the page as a "permission" event with "true" only if
        // every permission was granted.
        if (requestCode == 40003) {
            String eventParam;
            if(WebIntentHelper.allPermissionsGranted(grantResults)){
                eventParam = "true";
            }else{
                eventParam = "false";
            }
            if(this.useX5WebView){
                this.x5JsBridge.onEvent("permission", eventParam);
            }else{
                this.systemJsBridge.onEvent("permission", eventParam);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 文件上传
        if (requestCode == 40004) {
            if(this.useX5WebView){
                WebViewHelper2.handleFileResult(data);
            }else{
                WebViewHelper.onFileChooserResult(data);
            }
        }
        // 页面返回的事件
        else if (requestCode == 40005 && data != null) {
            try {
                String event = data.getStringExtra("event");
                String message = data.getStringExtra("msg");
                if(this.useX5WebView){
                    if(this.x5JsBridge != null){
                        this.x5JsBridge.onEvent(event, message);
                    }
                }else{
                    this.systemJsBridge.onEvent(event, message);
                }
            }catch (Throwable ex){
                Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("H5Page", Log.getStackTraceString(ex)));
            }
        }
    }
}
