package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.draw.AdDrawView;
import com.zj.zjsdkplug.internal.log.ImageLoader;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A JXAd native ad shown as a draw ad (ad type 6), after the Octopus NativeAdWrapper's custom
 * render: JXAd has no view of its own, so the ad is drawn in the plug-in's AdDrawView.
 */
public class NativeAdDrawAdapter extends DrawAdBase implements NativeAdEventListener {
    public static final String LOG_TAG = "-7218";
    public NativeAd nativeAd;
    public NativeAdResponse response;
    public AdDrawView adView;

    public NativeAdDrawAdapter(NativeAd nativeAd, NativeAdResponse response, boolean autoFitWidth) {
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
            adView.destroy();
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
    public void renderAd(@NonNull Activity activity) {
        try {
            adView = new AdDrawView(activity, getAdDataOrEmpty().config, null, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });
            boolean isDownload = response.getInteractionType() == 2;
            if (isDownload) {
                adView.setComplianceInfo(new DspComplianceInfo(response));
            }
            View creative;
            if (response.isVideo()) {
                creative = response.getVideoView(activity);
            } else {
                ImageView imageView = new ImageView(activity);
                ImageLoader.loadImageCenterCrop(activity, response.getImageUrl(), imageView);
                creative = imageView;
            }
            String buttonText = response.getButtonText();
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = isDownload ? "立即下载" : "查看详情";
            }
            adView.setAdLogo(response.getLogoUrl(), "广告");
            adView.bindViews(creative, response.getIconUrl(), response.getTitle(), response.getDescription(), buttonText, response.isVideo(), isDownload);
            List<View> clickViews = new ArrayList<>(adView.getClickableViews());
            clickViews.addAll(adView.getCreativeViews());
            response.bindUnifiedView(adView, clickViews, this);
            getAdDataOrEmpty().attachView(adView);
        } catch (Throwable th) {
            Logger.errorWithStack(LOG_TAG, "render error", th);
            ErrorReporter.reportError(th, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            adView = null;
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }
}
