/*
 * Loads a banner ad through the ad library. load2 builds an AdRequest from the placement and bid
 * floor of requestConfig, creates a BannerAd whose listener comes from createListener, and starts
 * the load. The library then calls either onBannerAdLoadSuccess or onBannerAdLoadError on that
 * listener. Success wraps the loader's bannerAd in a BannerAdapter and adds it to the loader as an
 * AdUnit. Failure reports to frequency control and to the loader. Both paths clear the listener's
 * loader reference, so the first outcome is the one that counts. Only ad types 4 and 5 get a
 * listener or an adapter.
 */
package com.zj.zjsdkplug.internal.banner2;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.AdRequest;
import com.zj.adlib.api.BannerAd;
import com.zj.adlib.api.BannerAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BannerLoader extends AbstractAdLoader {
    public static final String LOG_TAG = "-4360";
    /**
     * Assigned in load2 before loadAd is called, so the success callback can read it from the
     * loader.
     */
    public BannerAd bannerAd;

    /**
     * Keeps the loader until the first load result arrives. Subclasses only decide what to do with
     * the adapter in onAdCreated.
     */
    public abstract static class BannerAdCallback implements BannerAdListener {
        public BannerLoader loader;

        public BannerAdCallback(BannerLoader bannerLoader) {
            this.loader = bannerLoader;
        }

        public abstract void onAdCreated(AdResponseHandler adResponseHandler);

        // Only ad types 4 and 5 are wrapped into a banner adapter.
        public final AdResponseHandler wrapAd(BannerAd bannerAd) {
            BannerAdapter bannerAdapter;
            int type = this.loader.adType;
            if (type == 4 || type == 5) {
                bannerAdapter = new BannerAdapter(bannerAd);
                onAdCreated(bannerAdapter);
            } else {
                bannerAdapter = null;
            }
            return bannerAdapter;
        }

        public final void onBannerAdLoadSuccess() {
            AdUnit adUnit;
            if (this.loader != null) {
                try {
                    // A throw from wrapAd or from the AdUnit constructor is treated the same as an
                    // empty result and reported as error 992008.
                    adUnit = new AdUnit(this.loader, wrapAd(this.loader.bannerAd));
                } catch (Throwable ignored) {
                    adUnit = null;
                }
                if (adUnit != null) {
                    this.loader.addItem(adUnit);
                } else {
                    this.loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // The loader is dropped so that a repeated success or error callback has no
                // effect.
                this.loader = null;
            }
        }

        public final void onBannerAdLoadError(AdError adError) {
            if (this.loader != null) {
                // Records the failure with frequency control, passing the request config, the
                // constant 4 and the library's code and message, and then reports the same code
                // and message on the loader.
                AdFrequencyControl.reportEvent(this.loader.requestConfig, 4, adError.getErrorCode(), adError.getMessage());
                this.loader.reportError(adError.getErrorCode(), adError.getMessage());
                this.loader = null;
            }
        }
    }

    public BannerLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(adRequestHandler, adStrategy, adRequestParams);
    }

    @Override
    public void load2() {
        try {
            // Requests a banner that fills its parent's width, using the configured placement and
            // bid floor.
            this.bannerAd = new BannerAd(new AdRequest.Builder().setCodeId(this.requestConfig.placement).setBidFloor(this.requestConfig.extras.getBidFloor()).setBannerWidthFullParent(true).build(), createListener());
            this.bannerAd.loadAd();
        } catch (Throwable e) {
            // A failure while creating or loading is logged with its stack and reported as 992002,
            // with a message such as "-4360_IllegalStateException".
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadAd error", e, "-4360_"));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        this.bannerAd = null;
    }

    /**
     * Returns null for any ad type other than 4 or 5. Otherwise the listener keeps this loader
     * until a result arrives.
     */
    public final BannerAdCallback createListener() {
        int type = this.adType;
        if (type != 4 && type != 5) {
            return null;
        }
        return new BannerAdapter.BannerListener(this);
    }
}
