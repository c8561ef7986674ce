// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.List;

/** Loads feed ads for one ad place; with no ad network behind it, every load ends in onNoAd. */
public class BaiduNativeManager {
    String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        listener.onNoAd(-1, BaiduAd.NO_AD, null);
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        listener.onNoAd(-1, BaiduAd.NO_AD, null);
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
