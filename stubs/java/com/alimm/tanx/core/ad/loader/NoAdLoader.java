// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.interstitial.ITanxInterstitialExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import java.util.List;

/** The loader the stand-in hands out: every request ends with no ad. */
public final class NoAdLoader implements ITanxAdLoader {
    static final TanxError NO_AD = new TanxError(-1, "no ad (stand-in SDK, no ad network)");

    @Override
    public void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeout) {
        listener.onError(NO_AD);
    }

    @Override
    public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeout) {
        listener.onError(NO_AD);
    }

    @Override
    public void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener) {
        listener.onError(NO_AD);
    }

    @Override
    public void loadInterstitialAd(TanxAdSlot slot, OnAdLoadListener<ITanxInterstitialExpressAd> listener, long timeout) {
        listener.onError(NO_AD);
    }

    @Override
    public <T> void biddingResult(List<T> ads, ITanxRequestLoader.OnBiddingListener<T> listener) {
        if (listener != null) {
            listener.onResult(ads);
        }
    }
}
