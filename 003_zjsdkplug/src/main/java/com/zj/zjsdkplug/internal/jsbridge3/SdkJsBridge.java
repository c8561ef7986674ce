/*
 * Supplies the page with configuration and user details as JSON strings, and lists the ad types
 * the host can serve. Four of the user-related values are normalised from null to empty at
 * construction; deviceId is stored as given. Results are returned synchronously to JavaScript,
 * while asynchronous events still go through the inherited onEvent as zjJSSdkCallBack.
 */
package com.zj.zjsdkplug.internal.jsbridge3;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;

import org.json.JSONArray;
import org.json.JSONException;

public class SdkJsBridge extends JsBridge {
    public final String adId;
    public final String userName;
    public final String userAvatar;
    public final String ext;
    public final String deviceId;

    public SdkJsBridge(WebView webView, String adId, String userId, String userName, String userAvatar,
                       String ext, String deviceId, String appId) {
        super(webView, userId, appId);
        callbackName = "zjJSSdkCallBack";
        if (adId == null) {
            this.adId = "";
        } else {
            this.adId = adId;
        }
        if (userName == null) {
            this.userName = "";
        } else {
            this.userName = userName;
        }
        if (userAvatar == null) {
            this.userAvatar = "";
        } else {
            this.userAvatar = userAvatar;
        }
        if (ext == null) {
            this.ext = "";
        } else {
            this.ext = ext;
        }
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public String getAdId(String type) {
        // Falls back to empty text when the config lookup throws JSONException; otherwise the
        // config value is returned as is.
        String adId = "";
        try {
            adId = ConfigManager.ConfigInstanceHolder.INSTANCE.getConfigValue(type);
        } catch (JSONException ignored) {

        }
        return adId;
    }

    @JavascriptInterface
    public String getConfig() {
        // This local shadows the appId field, so the page receives the app id from the global
        // context, not the one passed to the constructor.
        String appId = AdContext.AppSettingsHolder.ContextProvider.getAppId();
        return "{\"appId\":\"" + appId + "\",\"adId\":\"" + adId + "\"}";
    }

    @JavascriptInterface
    public String getUser() {
        // Built by plain concatenation, with ptype always "2"; with userId "u1" it starts
        // {"userID":"u1","userName":"",...}.
        return "{\"userID\":\"" + userId + "\",\"userName\":\"" + userName
                + "\",\"userAvatar\":\"" + userAvatar + "\""
                + ",\"" + "ext" + "\":\"" + ext + "\",\""
                + "deviceid" + "\":\"" + deviceId + "\",\"ptype\":\"2\"}";
    }

    //js调用该方法返回一个数组，内容为媒体支持的广告类型列表
    @JavascriptInterface
    public String getSupportAdTypeArray() {
        JSONArray arr = new JSONArray();
        try {
            // The four base types are always listed; when neither check below passes, the result
            // is ["interstitialad","fullscreenvideoad","rewardvideo","h5ad"].
            arr.put("interstitialad");
            arr.put("fullscreenvideoad");
            arr.put("rewardvideo");
            arr.put("h5ad");
            if (SdkVersionChecker.InstanceHolder.getInstance().isCtSdk()) {
                arr.put("contentad");
            }
            // When this check with the value 4 passes, news_ad is appended after any contentad
            // entry.
            if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(Integer.valueOf(4))) {
                arr.put("news_ad");
            }
        } catch (Throwable ignored) {

        }
        // If a check throws, the array keeps whatever was added before it.
        return arr.toString();
    }

}
