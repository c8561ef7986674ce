/*
 * Requests ads from the AiClkAdManager channel and turns each loaded ad object into an adapter
 * chosen by the base class's adType, adding it as an AdUnit. load2 builds one request that reports
 * back to this loader; onADLoaded and onAdFailed receive those callbacks and either add an item or
 * report an error. detach drops the request handler and the activity reference.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class NativeAdLoader extends AbstractAdLoader implements AdRequestParam.ADLoadListener {
    public final boolean volumeOn;
    public static final String TAG = "-7240";
    @Nullable
    public SoftReference<Activity> activityRef;

    /**
     * Wraps the caller's referent in a new SoftReference, so clearing this one in detach does not
     * clear the caller's.
     */
    public NativeAdLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy strategy, AdRequestParams params, boolean volumeOn) {
        super(handler, strategy, params);
        if (activityRef != null) {
            this.activityRef = new SoftReference<Activity>(activityRef.get());
        }
        this.volumeOn = volumeOn;
    }

    @Override
    public void load2() {
        try {
            IMultiAdRequest ar = AiClkAdManager.getInstance().createAdRequest();
            if (ar == null) {
                // A null request means channel initialization has not finished; this is reported
                // as error 992006 and no request is sent.
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            // adCount clamps tracker.sortOrder to the range 1 to 3: 0 gives 1, 2 gives 2, 7 gives
            // 3.
            ar.invokeADV(new AdRequestParam.Builder()
                    .adslotID(requestConfig.placement)
                    .adCount(Math.min(Math.max(1, tracker.sortOrder), 3))
                    .adType(3)
                    .adLoadListener(this)
                    .build());
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "invokeADV error", e, TAG + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onADLoaded(IMultiAdObject iMultiAdObject) {
        // Any exception while building the adapter or the AdUnit is swallowed and reported as
        // 992008 instead of adding an item.
        AdUnit adUnit = null;
        try {
            adUnit = new AdUnit(this, createAdAdapter(iMultiAdObject));
        } catch (Throwable ignore) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    public final AdResponseHandler createAdAdapter(IMultiAdObject ad) {
        // Case 7 with an extraTypeCode other than 0 or 1 falls through to default and returns
        // null, as does any unlisted adType.
        switch (adType) {
            case 0:
                return new MultiAdFeedAd(ad, activityRef);
            case 4:
            case 5:
                return new MultiAdViewItem(ad, volumeOn);
            case 6:
                return new MultiAdItem(ad, volumeOn);
            case 7:
                int t = tracker.extraTypeCode;
                if (t == 0) {
                    return new MultiAdNativeAdWrapper(ad);
                }else if(t == 1) {
                    return new MultiAdNativeAd(ad);
                }
            default:
                return null;
        }
    }

    @Override
    public void onAdFailed(String errorMsg) {
        // Records the failure with AdFrequencyControl before reporting it with the same code 70000
        // and the channel's message.
        AdFrequencyControl.reportEvent(requestConfig, 4, 70000, errorMsg);
        reportError(70000, errorMsg);
    }
}
