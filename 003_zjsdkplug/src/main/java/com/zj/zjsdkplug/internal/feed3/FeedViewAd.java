/*
 * Adapts one KsFeedAd for the native-express path. Besides renderAd, which hands the SDK's view to
 * the ad data, showIntoContainer adds that view straight into a caller's ViewGroup. The
 * constructor keeps the ad and its llsid as extraTag. dispatchEvent reports the bid outcome and
 * keeps a lost bid in lastFailure, which load and release resend with the show or click flag set.
 * The SDK's show, click and dislike callbacks become expose, click and close events. onDestroy
 * clears feedAd, which makes isReady false and turns the reporting methods into no-ops.
 */
package com.zj.zjsdkplug.internal.feed3;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

/**
 * 渠道适配对象
 */
public class FeedViewAd extends NativeExpressAdBase implements KsFeedAd.AdInteractionListener, AdLifecycleCallback {
    public static final String CODE_TAG = "-5011";
    //上一次竞胜通知异常
    public Pair<Integer, Object> lastFailure;

    public KsFeedAd feedAd;

    public FeedViewAd(KsFeedAd feedAd) {
        this.feedAd = feedAd;
        try {
            // Any exception here, including one from a null feedAd, is swallowed, so extraTag
            // simply stays unset.
            Map<String, Object> extraInfo = feedAd.getMediaExtraInfo();
            if (extraInfo != null) {
                Object sidObj = extraInfo.get("llsid");
                if (sidObj != null) {
                    this.extraTag = sidObj.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    private void bindListeners() {
        // Sound is taken from the ad data's enabled flag. The listener is bound before every
        // getFeedView call, so both display paths receive callbacks.
        feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(getAdDataOrEmpty().isEnabled()).build());
        feedAd.setAdInteractionListener(this);
    }

    /**
     * SDK exceptions propagate to the caller. With feedAd null nothing is reported.
     */
    @Override
    public void dispatchEvent(boolean sucBid, @NonNull BidResult bidResult) throws Throwable {
        if (feedAd != null) {
            if (sucBid) {
                feedAd.setBidEcpm(feedAd.getECPM(), bidResult.firstEcpm);
            } else {
                //失败
                lastFailure = BidUtils.createExposureFailure(bidResult);
                // The failure stored here is reused by load and release, which set flags on this
                // same reason object and resend it.
                feedAd.reportAdExposureFailed(lastFailure.first, (AdExposureFailedReason) lastFailure.second);
            }
        }
    }


    @Override
    public void load() {
        // Acts only after a lost bid. It marks the stored reason as shown and reports it again,
        // logging any error.
        if (lastFailure != null && feedAd != null) {
            try {
                ((AdExposureFailedReason) lastFailure.second).setIsShow(1);
                feedAd.reportAdExposureFailed(lastFailure.first, (AdExposureFailedReason) lastFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(CODE_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (feedAd != null) {
            try {
                // Returns 0 both when the ad is gone and when the SDK throws.
                return feedAd.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(CODE_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void release() {
        // Works like load but sets the click flag. If both run, the reason carries both flags.
        if (lastFailure != null && feedAd != null) {
            try {
                ((AdExposureFailedReason) lastFailure.second).setIsClick(1);
                feedAd.reportAdExposureFailed(lastFailure.first, (AdExposureFailedReason) lastFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(CODE_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public boolean isReady() {
        return feedAd != null;
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onDislikeClicked() {
        // A dislike is counted as a close.
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the ad after super.onDestroy makes later show calls throw inside their catch
        // blocks and report 993002.
        feedAd = null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            bindListeners();
            View feedView = feedAd.getFeedView(activity);
            // Without layout params, the view fills the container's width and wraps its height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Any failure, including a null feedAd after destroy, is logged and reported as 993002
            // instead of being thrown.
            container.addView(feedView, params);
        } catch (Throwable e) {
            Logger.errorWithStack(CODE_TAG, "getFeedView error", e);
            ErrorReporter.reportError(e, CODE_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            bindListeners();
            View feedView = feedAd.getFeedView(activity);
            // Here the view is not added to any container; it is handed to the ad data for
            // placement.
            getAdDataOrEmpty().attachView(feedView);
        } catch (Throwable e) {
            Logger.errorWithStack(CODE_TAG, "getFeedView error", e);
            ErrorReporter.reportError(e, CODE_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }
}
