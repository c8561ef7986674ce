/*
 * Requests one SDMInterstitialAd for the configured placement and turns a successful load into an
 * AdUnit. load2 builds the ad from the app Context, registers this loader as its listener and
 * starts loading; the SDK then answers through onAdLoaded or onAdLoadFail. On success,
 * createAdapter wraps the same ad instance in an adapter chosen by adType, and that adapter
 * registers itself for the ad's later callbacks, which is why the show-phase callbacks here are
 * empty. Each failure path ends in reportError with a numeric code.
 */
package com.zj.zjsdkplug.internal.interstitial5;

import android.content.Context;

import com.smartdigimkt.sdk.api.AdError;
import com.smartdigimkt.sdk.api.format.SDMInterstitialAd;
import com.smartdigimkt.sdk.api.format.SDMInterstitialListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SdmInterstitialLoader extends AbstractAdLoader implements SDMInterstitialListener {

    public SDMInterstitialAd interstitialAd;

    public static final String logTag = "-2273";

    public SdmInterstitialLoader(AdRequestHandler requestHandler, AdStrategy requestConfig, AdRequestParams requestParams) {
        super(requestHandler, requestConfig, requestParams);
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        // Without a Context no ad is created; the error is reported with errorCode992012 and the
        // method returns.
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            interstitialAd = new SDMInterstitialAd(context, requestConfig.placement);
            // The listener has to be set before load() so the load result reaches onAdLoaded or
            // onAdLoadFail.
            interstitialAd.setListener(this);
            interstitialAd.load();
        } catch (Throwable t) {
            // Any throwable from construction, listener setup or load is formatted with the log
            // tag and reported with errorCode992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "load error", t, logTag + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        interstitialAd = null;
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClose() {

    }

    // Type 1 gets the simple adapter, types 2 and 3 the full interstitial adapter
    private AdResponseHandler createAdapter() {
        AdResponseHandler adapter;
        switch (adType) {
            case 2:
            case 3:
                // Both adapters receive the ad this loader loaded and call setListener on it in
                // their constructors.
                adapter = new SdmInterstitialAdapter(interstitialAd);
                break;
            case 1:
                adapter = new SdmInterstitialSimpleAdapter(interstitialAd);
                break;
            default:
                adapter = null;
                break;

        }
        return adapter;
    }

    @Override
    public void onAdLoadFail(AdError error) {
        int errorCode;
        try {
            // A numeric SDK code such as "500" becomes 500; a null or non-numeric code falls back
            // to 270000.
            errorCode = Integer.parseInt(error.getCode());
        } catch (Throwable t) {
            errorCode = 270000;
        }
        // The failure goes to frequency control with event type 4 and the same code before it is
        // reported to the request.
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, error.getMessage());
        reportError(errorCode, error.getMessage());
    }

    @Override
    public void onAdLoaded() {
        AdUnit item = null;
        try {
            // Any throwable while building the adapter or the AdUnit leaves item null, which is
            // reported below with errorCode992008 instead of adding an item.
            item = new AdUnit(this, createAdapter());
        } catch (Throwable ignore) {
        }
        if (item != null) {
            addItem(item);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdShowFail(AdError error) {

    }

    @Override
    public void onAdVideoEnd() {

    }

    @Override
    public void onAdVideoStart() {

    }

    @Override
    public void onDeeplinkCallback(boolean success) {

    }

}
