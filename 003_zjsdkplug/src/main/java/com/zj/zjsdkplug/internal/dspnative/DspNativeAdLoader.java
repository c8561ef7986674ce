/*
 * Requests native ads from the DSP SDK's load manager and turns each returned ad into an AdUnit.
 * The kind of adapter depends on the loader's adType and, for type 7, on tracker.extraTypeCode.
 * load2 starts the request, and the SDK answers through onLoadError or onNativeAdLoad. Both paths
 * end in reportError or addItems. detach drops the request handler and this loader's activity
 * reference.
 */
package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DspNativeAdLoader extends AbstractAdLoader implements DspLoadManager.NativeAdListener {
    public static final String LOG_TAG = "-7100";

    /**
     * Owned by this loader, and only passed to the wrapper built for adType 0.
     */
    public SoftReference<Activity> activityRef;

    public DspNativeAdLoader(@Nullable SoftReference<Activity> activityRef,
                             AdRequestHandler pipeline,
                             AdStrategy config,
                             AdRequestParams tracker) {
        super(pipeline, config, tracker);
        if (activityRef != null) {
            // Wraps the referent in a new SoftReference, so detach can clear this loader's copy
            // without clearing the caller's reference.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        DspLoadManager manager = Dsp.getLoadManager();
        // A null manager means the SDK is not initialised yet. The loader reports an error and
        // sends no request.
        if (manager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        DspNativeAdRequest request;
        try {
            request = DspRequestFactory.createRequest(requestConfig, tracker.userId, DspNativeAdRequest.class);
            // The ad count is clamped to the range 1 to 5. A sortOrder of 0 requests 1 ad, 3
            // requests 3, and 8 requests 5.
            int requestCount = Math.max(1, tracker.sortOrder);
            requestCount = Math.min(requestCount, 5);
            request.setAdNum(requestCount);
            manager.loadNativeAd(request, this);
        } catch (Throwable e) {
            // Any failure while building or sending the request becomes one error report tagged
            // with LOG_TAG.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadNativeAd error", e, LOG_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        // After detach, the shared activity-bound wrapper for adType 0 receives a null reference.
        requestHandler = null;
        if (activityRef != null) {
            // 避免activity泄露
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        // The failure is recorded for frequency control before the error is passed on.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);

        reportError(code, message);
    }

    @Override
    public void onNativeAdLoad(@NonNull List<DspNativeAd> list) {
        List<AdUnit> adUnits = new ArrayList<>();
        for (DspNativeAd nativeAd : list) {
            if (nativeAd != null) {
                // Null entries are skipped, and an ad whose adapter construction throws is dropped
                // without stopping the others.
                try {
                    AdResponseHandler adapter = createAdapter(nativeAd);
                    adUnits.add(new AdUnit(this, adapter));
                } catch (Throwable ignored) {
                }
            }
        }
        // An error is reported only when no ad survives. Otherwise all surviving units are added
        // in one addItems call.
        if (adUnits.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItems(adUnits);
        }
    }

    public final AdResponseHandler createAdapter(DspNativeAd dspAd) {
        AdResponseHandler result = null;
        // Returns null for any adType not listed, and for type 7 when extraTypeCode is neither 0
        // nor 1.
        switch (adType) {
            case 6:
                result = new DspNativeAdAdapter(dspAd);
                break;
            case 4:
            case 5:
                result = new DspNativeAdViewAdapter(dspAd);
                break;
            case 7:
                int format = tracker.extraTypeCode;
                if (format == 0) {
                    result = new DspNativeAdWrapper(dspAd);
                } else if (format == 1) {
                    result = new DspBiddingNativeAd(dspAd);
                }
                break;
            case 0:
                result = new DspNativeAdViewWrapper(dspAd, activityRef);
                break;
        }
        return result;
    }
}
