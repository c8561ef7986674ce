/*
 * Adapts a loaded TopOn (AnyThink) splash ad to BaseSplashAd. getEcpm2 and dispatchEvent both read
 * the top ad info from checkAdStatus, one for price and one for win/loss notification through its
 * ADX handler. renderInto picks a live Activity: first the one held softly, then the container's
 * context. It then shows the ad there. Interaction callbacks do not arrive on this class. They go
 * to the nested TopOnSplashListener, which the loader passes to ATSplashAd and which receives this
 * wrapper through onAdLoadedResult. onDestroy drops the ad and the activity reference.
 */
package com.zj.zjsdkplug.internal.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class TopOnSplashAd extends BaseSplashAd {
    public static final String TAG = "-0271";

    public SoftReference<Activity> activityRef;
    public ATSplashAd ad;

    public TopOnSplashAd(ATSplashAd ad, SoftReference<Activity> activityRef) {
        this.ad = ad;
        if (activityRef != null) {
            // A new SoftReference is made around the caller's referent, so clearing either
            // reference leaves the other intact. If the referent is already collected, the new
            // reference holds null.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        final ATSplashAd ad = this.ad;
        if (ad != null) {
            try {
                ATAdStatusInfo status = ad.checkAdStatus();
                ATAdInfo adInfo = status.getATTopAdInfo();
                // TopOn reports ecpm as a double. It is scaled by 100 and truncated, so 1.234
                // becomes 123.4 and then 123. A null status or ad info ends in the catch, and 0 is
                // returned.
                ecpm = (int)(adInfo.getEcpm() * 100.);
            } catch (Throwable th) {
                Logger.errorWithStack(TAG, "getECPM error", th);
            }
        }

        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the reference is dropped; no destroy call is made on the SDK object. isReady
        // returns false afterward.
        this.ad = null;

        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        final ATSplashAd ad = this.ad;
        if (ad != null) {
            ATAdStatusInfo status = ad.checkAdStatus();
            ATAdInfo adInfo = status.getATTopAdInfo();
            if (adInfo != null) {
                // A bid outcome is sent only when the top ad has an ADX handler. Otherwise nothing
                // is notified.
                IATAdxHandler handler = adInfo.getAdxHandler();

                if (handler != null) {
                    if (isWin) {
                        // 胜利
                        handler.notifyWin(BidUtils.winPrice(bidResult));
                    } else {
                        // 失败
                        Pair<IATAdxHandler.LOSS_REASON, Double> pair = BidUtils.lossReasonAndPrice(bidResult);
                        Map<String, Object> extra = new HashMap<>();

                        // If bidResult has no adInfo, String.valueOf receives a null reference and
                        // the extra holds the text "null".
                        extra.put("bidding_name", String.valueOf(bidResult.adInfo == null ? null : bidResult.adInfo.userName));

                        handler.notifyLose(pair.first, pair.second, extra);
                    }
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        final ATSplashAd ad = this.ad;
        return ad != null && ad.isAdReady();
    }

    @Override
    public void renderInto(ViewGroup viewGroup) {
        if (viewGroup == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        Activity activity = null;
        if (this.activityRef != null) {
            activity = this.activityRef.get();
            if (activity != null) {
                // A finishing or destroyed Activity counts as unavailable, so the container's
                // context is tried next.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }

        if (activity == null) {
            // The container's context is used only if it is itself an Activity. A wrapping context
            // is not unwrapped.
            Context c =  viewGroup.getContext();
            if (c instanceof Activity) {
                activity = (Activity) c;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }
        if (activity == null) {
            // With no usable Activity the ad is not shown, and the failure goes to the ad data as
            // 992012.
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        final ATSplashAd ad = this.ad;
        try {
            ad.show(activity, viewGroup);
        } catch (Throwable th) {
            Logger.errorWithStack(TAG, "show error", th);
            ErrorReporter.reportError(th, TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Forwards TopOn interaction callbacks to the wrapper's ad data. The callbacks do nothing
     * until onAdLoadedResult has supplied the wrapper.
     */
    public static final class TopOnSplashListener extends TopOnSplashLoader.BaseSplashListener {
        public TopOnSplashAd adapter;

        public TopOnSplashListener(TopOnSplashLoader loader) {
            super(loader);
        }

        @Override
        public void onAdLoadedResult(AdResponseHandler ad) {
            // Receives the wrapper the loader just created, so later show, click and dismiss
            // callbacks can reach its ad data.
            this.adapter = (TopOnSplashAd) ad;
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            final TopOnSplashAd ad = this.adapter;
            if (ad != null) {
                ad.getAdData().expose();
            }
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            final TopOnSplashAd ad = this.adapter;
            if (ad != null) {
                ad.getAdData().reportClick();
            }
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            final TopOnSplashAd ad = this.adapter;
            if (ad != null) {
                ad.getAdData().reportRewardClose();
                // Clearing the adapter after dismiss makes any later callback from this listener a
                // no-op.
                this.adapter = null;
            }
        }
    }
}
