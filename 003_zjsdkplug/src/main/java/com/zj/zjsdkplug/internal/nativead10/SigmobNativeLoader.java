/*
 * Requests native ads from Sigmob for one placement and wraps the first returned ad in a handler
 * chosen by the requested ad type. load2 creates the request and the WindNativeUnifiedAd, with
 * this loader as the load listener. Sigmob then calls back onAdLoad, which hands the wrapped ad to
 * addItem, or onAdError, which reports the failure. Each handler is given the same unifiedAd
 * object, and detach drops the loader's references without destroying it.
 */
package com.zj.zjsdkplug.internal.nativead10;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

public class SigmobNativeLoader extends AbstractAdLoader implements WindNativeUnifiedAd.WindNativeAdLoadListener {

    public static final String TAG = "-7060";
    public WindNativeUnifiedAd unifiedAd;
    public SoftReference<Activity> activityRef;

    public SigmobNativeLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler adRequestHandler, AdStrategy algorithm, AdRequestParams requestParams) {
        super(adRequestHandler, algorithm, requestParams);
        if (activityRef != null) {
            // The caller's referent is rewrapped, so detach clears only this loader's own
            // reference.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    /**
     * Maps adType to a handler: 0 gives the interaction ad, 4 and 5 the express adapter, 6 the
     * video adapter, and 7 a handler chosen by tracker.extraTypeCode (0 or 1). Any other
     * combination, such as adType 7 with extraTypeCode 2, returns null.
     */
    public final AdResponseHandler createAdItem(WindNativeAdData nativeAd) {
        AdResponseHandler handler = null;

        switch (adType) {
            case 0:
                handler = new SigmobInteractionAd(nativeAd, unifiedAd, activityRef);
                break;

            case 4:
            case 5:
                handler = new NativeExpressAdapter(nativeAd, unifiedAd);
                break;

            case 6:
                handler = new NativeVideoAdAdapter(nativeAd, unifiedAd);
                break;

            case 7:
                int adTypeSub = tracker.extraTypeCode;

                switch (adTypeSub) {

                    case 0:
                        handler = new SigmobNativeAd(nativeAd, unifiedAd);
                        break;

                    case 1:
                        handler = new NativeAdAdapter(nativeAd, unifiedAd);
                        break;
                }

                break;
        }

        return handler;
    }

    @Override
    public void load2() {
        try {
            //创建广告请求实例
            WindNativeAdRequest adRequest = new WindNativeAdRequest(requestConfig.placement, "", null);
            //创建广告加载管理器
            unifiedAd = new WindNativeUnifiedAd(adRequest);
            //设置监听器
            unifiedAd.setNativeAdLoadListener(this);

            // The requested count is clamped to the range 1 to 5: a sortOrder of 0 becomes 1, and
            // 8 becomes 5.
            int adCount = tracker.sortOrder;
            adCount = Math.max(1, adCount);
            adCount = Math.min(5, adCount);

            //加载广告
            unifiedAd.loadAd(adCount);
        } catch (Throwable e) {
            // A failure while building the request or starting the load is reported as 992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", e, "-7060_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        // Only the loader's own reference is dropped here; handlers made in createAdItem hold the
        // same object and destroy it in their onDestroy.
        unifiedAd = null;

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onAdError(WindAdError windAdError, String placementId) {
        // The error is recorded with AdFrequencyControl, under event code 4, before it is passed
        // on to reportError.
        AdFrequencyControl.reportEvent(requestConfig, 4, windAdError.getErrorCode(), windAdError.getMessage());
        reportError(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onAdLoad(List<WindNativeAdData> list, String placementId) {
        if (list != null && !list.isEmpty()) {
            // Only the first ad is wrapped, even when up to five were requested; the rest are
            // ignored.
            WindNativeAdData adData = list.get(0);

            if (adData != null) {
                AdUnit adUnit = null;

                try {
                    // If building the handler or the AdUnit throws, adUnit stays null and the code
                    // falls through to the empty-result error.
                    adUnit = new AdUnit(this, createAdItem(adData));
                } catch (Throwable ignored) {
                }

                if (adUnit != null) {
                    addItem(adUnit);
                    return;
                }
            }
        }

        // Reached on a null or empty list, a null first entry, or a failed wrap; all of these are
        // reported as 992008.
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }
}
