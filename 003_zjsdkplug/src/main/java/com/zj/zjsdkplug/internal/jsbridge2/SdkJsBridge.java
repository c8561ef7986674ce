/*
 * Gives a web page the user profile, the app config, ad ids by key and the list of supported ad
 * types, each returned synchronously as a JSON string. Events sent through onEvent go to the page
 * function "zjJSSdkCallBack".
 */
package com.zj.zjsdkplug.internal.jsbridge2;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;

import org.json.JSONArray;
import org.json.JSONException;

public class SdkJsBridge extends BaseJsBridge {
    public final String userName;
    public final String userAvatar;
    public final String userExt;
    public final String deviceId;
    public final String adId;

    public SdkJsBridge(WebView webView,
                       String adId,
                       String userId,
                       String userName,
                       String userAvatar,
                       String userExt,
                       String deviceId,
                       String appId) {
        super(webView, userId, appId);
        this.jsCallbackName = "zjJSSdkCallBack";
        // Null adId, userName, userAvatar and userExt become empty strings; deviceId is stored as
        // given, so a null one is written into getUser as null.
        if (null == adId) adId = "";
        this.adId = adId;
        if (null == userName) userName = "";
        this.userName = userName;
        if (null == userAvatar) userAvatar = "";
        this.userAvatar = userAvatar;
        if (null == userExt) userExt = "";
        this.userExt = userExt;
        this.deviceId = deviceId;
    }

    @JavascriptInterface
    public String getUser() {
        // The JSON is built by concatenation with each value inserted exactly as stored, and ptype
        // is always "2".
        return "{\"userID\":\"" +
                userId +
                "\",\"userName\":\"" +
                userName +
                "\",\"userAvatar\":\"" +
                userAvatar +
                "\",\"ext\":\"" +
                userExt +
                "\",\"deviceid\":\"" +
                deviceId +
                "\",\"ptype\":\"2\"}";
    }

    @JavascriptInterface
    public String getConfig() {
        // appId is read from AdContext at call time, not from this bridge's appId field.
        return "{\"appId\":\"" +
                AdContext.AppSettingsHolder.ContextProvider.getAppId() +
                "\",\"adId\":\"" +
                adId +
                "\"}";
    }

    @JavascriptInterface
    public String getAdId(final String s) {
        String adId = "";
        try {
            // A JSONException from the lookup leaves the result as an empty string.
            adId = ConfigManager.ConfigInstanceHolder.INSTANCE.getConfigValue(s);
        } catch (JSONException ignored) {
        }
        return adId;
    }

    @JavascriptInterface
    public String getSupportAdTypeArray() {
        // The four base types are always listed; "contentad" is added when isCtSdk is true and
        // "news_ad" when platform 4 is supported. A throwable stops further additions but still
        // returns what was added.
        JSONArray array = new JSONArray();
        try {
            array.put("interstitialad");
            array.put("fullscreenvideoad");
            array.put("rewardvideo");
            array.put("h5ad");

            SdkVersionChecker checker = SdkVersionChecker.InstanceHolder.getInstance();
            if (checker.isCtSdk()) {
                array.put("contentad");
            }

            if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(4)) {
                array.put("news_ad");
            }
        } catch (Throwable ignored) {
        }
        return array.toString();
    }
}
