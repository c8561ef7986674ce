package com.zj.zjsdkplug.internal.feednative;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Baidu feed (self-render) ad shown as an express/banner card (ad types 4 and 5) in the
 * plug-in's ExpressView, after the Octopus NativeAdUnified's custom card.
 */
public class BaiduFeedExpressAd extends NativeExpressAdBase implements NativeResponse.AdInteractionListener {
    public static final String LOG_TAG = "-5042";
    public NativeResponse nativeResponse;
    public ExpressView adView;

    public BaiduFeedExpressAd(NativeResponse nativeResponse) {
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
            adView.release();
            adView = null;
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
            adView = new ExpressView(activity);
            adView.bind(getAdDataOrEmpty().config, false);
            String actionText = nativeResponse.getActButtonString();
            if (TextUtils.isEmpty(actionText)) {
                actionText = nativeResponse.getAdActionType() == 2 ? "立即下载" : "查看详情";
            }
            Pair<List<View>, List<View>> clickables = adView.attachCard(nativeResponse.getImageUrl(), nativeResponse.getIconUrl(), nativeResponse.getTitle(), nativeResponse.getDesc(), actionText, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });
            adView.setContent(nativeResponse.getBaiduLogoUrl(), "广告");
            List<View> clickViews = new ArrayList<>();
            if (clickables.first != null) clickViews.addAll(clickables.first);
            if (clickables.second != null) clickViews.addAll(clickables.second);
            nativeResponse.registerViewForInteraction(adView, clickViews, new ArrayList<View>(), this);
        } catch (Throwable th) {
            Logger.errorWithStack(LOG_TAG, "createAdView error", th);
            ErrorReporter.reportError(th, LOG_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            adView = null;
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
