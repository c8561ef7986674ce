/*
 * Requests a DSP interstitial for one placement and turns each loaded ad into an AdUnit that is
 * added to the loader's items. load2 builds the request from requestConfig and passes this object
 * as the SDK callback. onInterstitialAdLoad wraps the result according to adType, and onLoadError
 * records a frequency event before reporting. Any failure before the request goes out is passed to
 * reportError with its own code, not thrown.
 */
package com.zj.zjsdkplug.internal.interstitial3;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspInterstitialAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspInterstitialLoader extends AbstractAdLoader implements DspLoadManager.InterstitialAdListener {

    public static final String ERROR_TAG = "-2100";

    public DspInterstitialLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy,
            AdRequestParams requestParams) {
        super(adRequestHandler, adStrategy, requestParams);
    }

    @Override
    public void load2() {
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // A null load manager is reported as 992006, and no request is sent.
            if (loadManager == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }

            DspInterstitialAdRequest request = DspRequestFactory.createRequest(requestConfig, tracker.userId, DspInterstitialAdRequest.class);
            // Optional settings sit in their own try, so a bad shake or extras value leaves the
            // SDK defaults but the request is still sent.
            try {
                Pair<Integer, Integer> shakeConfig = DspRequestFactory.getShakeConfig(requestConfig);
                request.sensorType(shakeConfig.first);
                request.setSensorThreshold(shakeConfig.second);
                request.setFallingRate(requestConfig.extras.getInt("falling_rate", 0));
                // The slide view test is inverted: enable_slide absent or 0 turns it on, and any
                // other value turns it off. One-click close is on only for exactly 1.
                request.isEnableSlideView(requestConfig.extras.getInt("enable_slide", 0) == 0);
                request.isOneClickShutdown(requestConfig.extras.getInt("one_click_close", 0) == 1);

                // Click-to-close is only ever switched on here, never set off explicitly.
                if (AdConfigUtil.isClickToClose(requestConfig)) {
                    request.isClickToClose(true);
                }
            } catch (Throwable th) {
            }

            loadManager.loadInterstitialAd(request, this);
        } catch (Throwable th) {
            // Any throw while building or sending the request is reported as 992002 with a
            // formatted message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadInterstitialAd error", th, ERROR_TAG + "_"));
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        // Records event type 4 with the channel's code and message before the failure is reported.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);

        reportError(code, message);
    }

    @Override
    public void onInterstitialAdLoad(@NonNull DspInterstitialAd dspInterstitialAd) {
        AdUnit unit = null;
        // If wrapping throws, unit stays null and 992008 is reported in place of adding an item.
        try {
            unit = new AdUnit(this, createAdWrapper(dspInterstitialAd));
        } catch (Throwable th) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    /**
     * adType 0 gives the rewarded wrapper, 1 the close-aware wrapper, and 2 or 3 the plain bid
     * wrapper; any other value returns null.
     */
    public final AdResponseHandler createAdWrapper(DspInterstitialAd dspInterstitialAd) {
        AdResponseHandler adWrapper = null;
        // the wrapper depends on the ad type requested by the loader
        switch (adType) {
            case 0:
                adWrapper = new DspInterstitialRewardAd(dspInterstitialAd);
                break;
            case 1:
                adWrapper = new DspInterstitialBidAdCloseAware(dspInterstitialAd);
                break;
            case 2:
            case 3:
                adWrapper = new DspInterstitialBidAd(dspInterstitialAd);
                break;
        }
        return adWrapper;
    }
}
