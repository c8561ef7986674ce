package com.zj.zjsdkplug.internal.channel26feed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jy.ad.sdk.jyapi.JyFeed;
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
 * A JY feed (self-render) ad shown as an express/banner card (ad types 4 and 5) in the plug-in's
 * ExpressView, after the Octopus NativeAdUnified's custom card.
 */
public class JyFeedExpressAd extends NativeExpressAdBase implements JyFeed.AdInteractionListener {
    public static final String LOG_TAG = "-5262";
    public JyFeed feed;
    public ExpressView adView;

    public JyFeedExpressAd(JyFeed feed) {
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
            adView.release();
            adView = null;
        }
        if (feed != null) {
            feed.destroy();
            feed = null;
        }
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
            // creative type 2 is a video, as the JY native wrapper reads it
            boolean isVideo = feed.getCreativeType() == 2;
            adView = new ExpressView(activity);
            adView.bind(getAdDataOrEmpty().config, isVideo);
            String actionText = feed.getButtonText();
            if (TextUtils.isEmpty(actionText)) {
                actionText = feed.getInteractionType() == 2 ? "立即下载" : "查看详情";
            }
            Pair<List<View>, List<View>> clickables = adView.attachCard(feed.getImageUrl(), feed.getIconUrl(), feed.getTitle(), feed.getDesc(), actionText, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });
            adView.setContent(feed.getAdLogoUrl(), "广告");
            if (isVideo) {
                View videoView = feed.getVideoView();
                if (videoView != null) {
                    if (videoView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    adView.setMediaView(videoView);
                }
            }
            List<View> clickViews = new ArrayList<>();
            if (clickables.first != null) clickViews.addAll(clickables.first);
            if (clickables.second != null) clickViews.addAll(clickables.second);
            feed.setAdInteractionListener(this);
            feed.registerViewForInteraction(adView, clickViews);
        } catch (Throwable th) {
            Logger.errorWithStack(LOG_TAG, "createAdView error", th);
            ErrorReporter.reportError(th, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            adView = null;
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
