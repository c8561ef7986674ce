/*
 * Loads an interstitial ad for a position and shows it on the held activity as soon as it arrives,
 * relaying load, show, click, close and reward events to a callback. Both a load error and the
 * ad's close end the task by calling clearReferences, which clears the soft reference and drops
 * the callback. Any exception while wiring the listeners or showing the ad ends the task the same
 * way, without reporting to the callback.
 */
package com.zj.zjsdkplug.internal.adload;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.webintent.Callback;

import java.lang.ref.SoftReference;
import java.util.Map;

public class InterstitialAdLoader {

    public SoftReference<Activity> activityRef;
    public final String adPosId;
    public final String extra;
    public Callback callback;

    public InterstitialAdLoader(SoftReference<Activity> activityRef, String adPosId, String extra, Callback callback) {
        this.activityRef = activityRef;
        this.adPosId = adPosId;
        this.extra = extra;
        this.callback = callback;
    }

    public void load() {
        // The activity is read once to start the request and again at show, and by then the soft
        // reference may be empty.
        ZJInterstitialAd.loadAd(activityRef.get(), adPosId, extra, false, 0,
                new ZJInterstitialAdLoadListener() {

                    @Override
                    public void onError(int code, @NonNull String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage("H5Page", "" + code + " | " + msg));
                        // The error message is forwarded as the event's message before the
                        // references are released.
                        callback.onEvent("", msg);
                        clearReferences();
                    }

                    @Override
                    public void onAdLoaded(@NonNull ZJInterstitialAd interstitialAd) {
                        callback.onEvent("", "");
                        try {
                            interstitialAd.setAdInteractionListener(new ZJInterstitialAdInteractionListener() {

                                // A show error neither reports nor clears references, so the task
                                // stays live until close.
                                @Override
                                public void onInterstitialAdShowError(int code, @NonNull String msg) {
                                    // do nothing
                                }

                                @Override
                                public void onInterstitialAdShow() {
                                    callback.onEvent("", "");
                                }

                                @Override
                                public void onInterstitialAdClick() {
                                    callback.onEvent("", "");
                                }

                                @Override
                                public void onInterstitialAdClose() {
                                    callback.onEvent("", "");
                                    clearReferences();
                                }
                            });
                            interstitialAd.setRewardListener(new ZJRewardListener() {

                                @Override
                                public void onRewardVerify(@Nullable Map<String, Object> map) {
                                    // The reward event carries adPosId as its message rather than
                                    // any data from the reward map.
                                    callback.onEvent("", adPosId);
                                }
                            });
                            interstitialAd.show(activityRef.get());
                        } catch (Throwable t) {
                            // Setup or show failures end the task without telling the callback.
                            clearReferences();
                        }
                    }
                }
        );
    }

    public final void clearReferences() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        callback = null;
    }
}
