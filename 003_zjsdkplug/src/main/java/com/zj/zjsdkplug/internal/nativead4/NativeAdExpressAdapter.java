package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A JXAd native ad shown as an express/banner card (ad types 4 and 5), after the Octopus
 * NativeAdUnified: JXAd has no view of its own, so the card is always the plug-in's ExpressView.
 */
public class NativeAdExpressAdapter extends NativeExpressAdBase implements NativeAdEventListener {
    public static final String LOG_TAG = "-7217";
    public NativeAd nativeAd;
    public NativeAdResponse response;
    public ExpressView adView;

    public NativeAdExpressAdapter(NativeAd nativeAd, NativeAdResponse response, boolean autoFitWidth) {
        this.nativeAd = nativeAd;
        this.response = response;
        try {
            response.setAutoFitWidth(autoFitWidth);
            extraTag = nativeAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        try {
            return response != null ? response.getPrice() : 0;
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            return 0;
        }
    }

    @Override
    public void onADExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onAdRenderFailed(int code) {
        getAdDataOrEmpty().onError(code, "onAdRenderFailed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.release();
            adView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (response != null) {
            response.destroy();
            response = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (nativeAd != null) {
            if (win) {
                nativeAd.sendWinNotice(bidResult.secondEcpm);
            } else {
                Pair<String, String> pair = BidUtils.getLossParams(bidResult);
                nativeAd.sendLossNotice(bidResult.firstEcpm, pair.first, pair.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isValid() && response != null && !response.hasExpired();
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        createAdView(activity);
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView, layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
    }

    @Override
    public void renderAd(Activity activity) {
        createAdView(activity);
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        } else {
            getAdDataOrEmpty().attachView(adView);
        }
    }

    private void createAdView(Activity activity) {
        if (adView != null) return;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            adView = new ExpressView(activity);
            adView.bind(getAdDataOrEmpty().config, response.isVideo());
            String actionText = response.getButtonText();
            if (TextUtils.isEmpty(actionText)) {
                actionText = response.getInteractionType() == 2 ? "立即下载" : "查看详情";
            }
            Pair<List<View>, List<View>> clickables = adView.attachCard(response.getImageUrl(), response.getIconUrl(), response.getTitle(), response.getDescription(), actionText, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });
            adView.setContent(response.getLogoUrl(), "广告");
            if (response.isVideo()) {
                View videoView = response.getVideoView(activity);
                if (videoView != null) {
                    if (videoView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    adView.setMediaView(videoView);
                }
            }
            List<View> list = new ArrayList<>();
            if (clickables.first != null) list.addAll(clickables.first);
            if (clickables.second != null) list.addAll(clickables.second);
            response.bindUnifiedView(adView, list, this);
        } catch (Throwable th) {
            Logger.errorWithStack(LOG_TAG, "createAdView error", th);
            ErrorReporter.reportError(th, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            adView = null;
        }
    }
}
