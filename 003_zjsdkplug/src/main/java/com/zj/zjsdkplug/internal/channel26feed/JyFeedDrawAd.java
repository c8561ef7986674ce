package com.zj.zjsdkplug.internal.channel26feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyFeed;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.draw.AdDrawView;
import com.zj.zjsdkplug.internal.log.ImageLoader;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.nativead11.JyComplianceInfo;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A JY feed (self-render) ad shown as a draw ad (ad type 6) in the plug-in's AdDrawView, after the
 * Octopus NativeAdWrapper's custom render.
 */
public class JyFeedDrawAd extends DrawAdBase implements JyFeed.AdInteractionListener {
    public static final String LOG_TAG = "-5263";
    public JyFeed feed;
    public AdDrawView adView;

    public JyFeedDrawAd(JyFeed feed) {
        this.feed = feed;
    }

    @Override
    public int getEcpm2() {
        return feed != null ? feed.getEcpm() : 0;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (feed != null) {
            if (isWin) {
                feed.reportBiddingSuccess(BidUtils.getWinPrice(result));
            } else {
                feed.reportBiddingFail(BidUtils.getLossInfo(result));
            }
        }
    }

    @Override
    public boolean isReady() {
        return feed != null && feed.isValid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (feed != null) {
            feed.destroy();
            feed = null;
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
            boolean isDownload = feed.getInteractionType() == 2;
            if (isDownload && feed.getAppMiitInfo() != null) {
                adView.setComplianceInfo(new JyComplianceInfo(feed.getAppMiitInfo()));
            }
            // creative type 2 is a video, as the JY native wrapper reads it
            boolean isVideo = feed.getCreativeType() == 2;
            View creative = isVideo ? feed.getVideoView() : null;
            if (creative == null) {
                ImageView imageView = new ImageView(activity);
                ImageLoader.loadImageCenterCrop(activity, feed.getImageUrl(), imageView);
                creative = imageView;
            }
            String buttonText = feed.getButtonText();
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = isDownload ? "立即下载" : "查看详情";
            }
            adView.setAdLogo(feed.getAdLogoUrl(), "广告");
            adView.bindViews(creative, feed.getIconUrl(), feed.getTitle(), feed.getDesc(), buttonText, isVideo, isDownload);
            List<View> clickViews = new ArrayList<>(adView.getClickableViews());
            feed.setAdInteractionListener(this);
            feed.registerViewForInteraction(adView, clickViews, adView.getCreativeViews(), null);
            getAdDataOrEmpty().attachView(adView);
        } catch (Throwable th) {
            Logger.errorWithStack(LOG_TAG, "render error", th);
            ErrorReporter.reportError(th, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            adView = null;
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }
}
