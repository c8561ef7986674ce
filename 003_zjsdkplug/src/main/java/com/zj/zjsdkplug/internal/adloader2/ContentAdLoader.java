/*
 * Bridges a content-ad request to the caller's ZJContentAdLoadListener: requestAd picks a loader
 * by the strategy's ad type, onAdsLoaded hands back the first loaded unit if it is a ZJContentAd,
 * and onError forwards failures. After release the listener is cleared, so later results are
 * dropped.
 */
package com.zj.zjsdkplug.internal.adloader2;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.contentad.ZJContentAd;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.contentad.ContentAdPageLoader;
import com.zj.zjsdkplug.internal.kscontent.ContentPageLoader;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class ContentAdLoader extends AdLoader {
    public final int count;
    public ZJContentAdLoadListener listener;

    /**
     * The count is kept only for the ad-type 1 loader in requestAd; the other loader is built
     * without it.
     */
    public ContentAdLoader(String posId, int count, ZJContentAdLoadListener listener) {
        super(posId, 8, null, null);
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> ads) {
        if (listener != null) {
            // Only the first unit is read, so the list must be non-empty; any further units are
            // ignored.
            AdUnit adUnit = ads.get(0);
            if (adUnit != null && adUnit.listener instanceof ZJContentAd) {
                listener.onAdLoaded((ZJContentAd) adUnit.listener);
            } else {
                // the loaded ad is not a content ad
                listener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            }
        }
    }

    @Override
    public void release() {
        super.release();
        listener = null;
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        // The SDK is initialised for this strategy before a loader is built; an ad type other than
        // 1 or 4 yields null.
        initSdk(strategy);
        switch (strategy.adType) {
            case 1:
                return new ContentPageLoader(requestHandler, strategy, count);
            case 4:
                return new ContentAdPageLoader(requestHandler, strategy);
        }
        return null;
    }
}
