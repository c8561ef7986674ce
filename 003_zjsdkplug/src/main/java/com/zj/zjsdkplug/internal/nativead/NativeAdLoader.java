/*
 * Loads a native or express feed ad from the channel for one placement and wraps the result in an
 * adapter. load2 builds the AdRequest from the request config and starts the load, and the channel
 * answers through onAdLoad or onAdError on this object. onAdLoad passes the first returned data to
 * createAdapter, which picks FeedAdAdapter or NativeAdAdapter by adType and shares the stored
 * NativeAd with it, then adds the resulting unit. Empty data and failures go to reportError.
 */
package com.zj.zjsdkplug.internal.nativead;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.AdRequest;
import com.zj.adlib.api.NativeAd;
import com.zj.adlib.api.NativeAdData;
import com.zj.adlib.api.NativeAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class NativeAdLoader extends AbstractAdLoader implements NativeAdLoadListener {

    public static final String TAG = "-5360";

    public NativeAd nativeAd;

    public NativeAdLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(adRequestHandler, adStrategy, requestParams);
    }

    @Override
    public void load2() {
        try {
            // The express flag is true for every adType except 7, which matches createAdapter
            // giving type 7 the self-rendered adapter.
            AdRequest request = (new AdRequest.Builder())
                    .setCodeId(super.requestConfig.placement)
                    .setBidFloor(super.requestConfig.extras.getBidFloor())
                    .setIsExpressAd(super.adType != 7)
                    .build();
            NativeAd nativeAd = new NativeAd(request, this);
            // The field is set before loadAd() so that createAdapter can pass it on even if
            // onAdLoad fires during loadAd().
            this.nativeAd = nativeAd;
            nativeAd.loadAd();
        } catch (Throwable t) {
            // Failures while building or loading the request are reported as errorCode992002
            // instead of being thrown.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", t, "-5360_"));
        }
    }

    @Override
    public void detach() {
        // After detach, an adapter created by a late callback receives a null NativeAd.
        super.requestHandler = null;
        this.nativeAd = null;
    }

    @Override
    public void onAdLoad(List<NativeAdData> data) {
        if (data != null && !data.isEmpty()) {
            // Only the first data item is wrapped, and any further items are ignored.
            NativeAdData adData = data.get(0);
            if (adData != null) {
                AdUnit adaptInfo = null;
                try {
                    // An exception while building the unit is swallowed and treated like an empty
                    // result, which is reported as errorCode992008.
                    adaptInfo = new AdUnit(this, this.createAdapter(adData));
                } catch (Throwable ignored) {
                }
                if (adaptInfo != null) {
                    this.addItem(adaptInfo);
                    return;
                }
            }
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdError(AdError error) {
        // The channel error is recorded with AdFrequencyControl before it is reported to the base
        // loader.
        AdFrequencyControl.reportEvent(super.requestConfig, 4, error.getErrorCode(), error.getMessage());
        super.reportError(error.getErrorCode(), error.getMessage());
    }

    // Types 4 and 5 use the express feed view, type 7 the self-rendered native ad.
    public final AdResponseHandler createAdapter(NativeAdData data) {
        AdResponseHandler responseHandler = null;
        // For any adType other than 4, 5 or 7, this returns null.
        if (adType != 4 && adType != 5) {
            if (adType == 7) {
                responseHandler = new NativeAdAdapter(nativeAd, data);
            }
        } else {
            responseHandler = new FeedAdAdapter(nativeAd, data);
        }
        return responseHandler;
    }
}
