package com.zj.zjsdkplug.internal.feednative;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.draw.AdDrawView;
import com.zj.zjsdkplug.internal.feed2.BaiduComplianceInfo;
import com.zj.zjsdkplug.internal.log.ImageLoader;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Baidu feed (self-render) ad shown as a draw ad (ad type 6) in the plug-in's AdDrawView, after
 * the Octopus NativeAdWrapper's custom render.
 */
public class BaiduFeedDrawAd extends DrawAdBase implements NativeResponse.AdInteractionListener {
    public static final String LOG_TAG = "-5043";
    public NativeResponse nativeResponse;
    public AdDrawView adView;

    public BaiduFeedDrawAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    @Override
    public int getEcpm2() {
        try {
            return nativeResponse != null ? Integer.parseInt(nativeResponse.getECPMLevel()) : 0;
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            return 0;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        if (nativeResponse != null) {
            Throwable t = isWin
                    ? AdErrorUtils.notifyWin(nativeResponse, bidResult.secondEcpm, BidUtils.buildWinParams(bidResult))
                    : AdErrorUtils.notifyLoss(nativeResponse, BidUtils.buildLossParams(bidResult),
                    new Pair<Integer, HashMap<String, Object>>(BidUtils.getLossCode(bidResult), null));
            if (t != null) throw t;
        }
    }

    @Override
    public boolean isReady() {
        return nativeResponse != null && nativeResponse.isReady(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeResponse = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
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
            boolean isDownload = nativeResponse.getAdActionType() == 2;
            if (isDownload) {
                adView.setComplianceInfo(new BaiduComplianceInfo(nativeResponse));
            }
            boolean isVideo = nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO;
            View creative;
            if (isVideo) {
                FeedPortraitVideoView videoView = new FeedPortraitVideoView(activity);
                videoView.setAdData(nativeResponse);
                videoView.showFeedVideoCover(nativeResponse);
                videoView.play();
                creative = videoView;
            } else {
                ImageView imageView = new ImageView(activity);
                ImageLoader.loadImageCenterCrop(activity, nativeResponse.getImageUrl(), imageView);
                creative = imageView;
            }
            String buttonText = nativeResponse.getActButtonString();
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = isDownload ? "立即下载" : "查看详情";
            }
            adView.setAdLogo(nativeResponse.getBaiduLogoUrl(), "广告");
            adView.bindViews(creative, nativeResponse.getIconUrl(), nativeResponse.getTitle(), nativeResponse.getDesc(), buttonText, isVideo, isDownload);
            List<View> clickViews = new ArrayList<>(adView.getClickableViews());
            nativeResponse.registerViewForInteraction(adView, clickViews, adView.getCreativeViews(), this);
            getAdDataOrEmpty().attachView(adView);
        } catch (Throwable th) {
            Logger.errorWithStack(LOG_TAG, "render error", th);
            ErrorReporter.reportError(th, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            adView = null;
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void onADExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onADExposureFailed(int code) {
        getAdDataOrEmpty().onError(code, "onADExposureFailed");
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdUnionClick() {
    }

    @Override
    public void adActReward(int type) {
    }

    @Override
    public void adActRewardSuccess() {
    }
}
