/*
 * Loads one banner ad through the ad SDK's BannerAdEventLoader and hands it to the pipeline
 * inherited from AbstractAdLoader. load2 checks the Activity, builds an ad slot from requestConfig
 * and tracker, and starts the load with this object as the listener. The SDK then calls back
 * onLoadFail, onAdFail or onRenderSuccess. Only a successful render produces an AdUnit, which is
 * built through wrapAd and passed to addItem, while every failure path ends in reportError. detach
 * drops the handler, destroys the SDK loader and clears the Activity reference.
 */
package com.zj.zjsdkplug.internal.banner6;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.banner.BannerAdEventLoader;
import com.meishu.sdk.core.ad.banner.BannerAdLoadListener;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.utils.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * 美数 Banner 广告加载
 */
public class BannerAdLoader extends AbstractAdLoader implements BannerAdLoadListener {

    public static final String BANNER_ERROR_CODE = "-4300";

    /**
     * Held softly so a pending load does not keep the Activity alive. The constructor makes a new
     * SoftReference to the same Activity instead of keeping the caller's, so clearing it in detach
     * leaves the caller's reference as it was.
     */
    public SoftReference<Activity> activityRef;

    public BannerAdEventLoader loader;

    public BannerAdLoader(SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(handler, adStrategy, requestParams);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        // A missing, finishing or destroyed Activity fails fast with errorCode992012, before any
        // SDK object is created.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            // Requests exactly one ad and mutes video unless tracker.isEnabled is true. The SDK
            // renders the view itself and shows a close button.
            MsAdSlot.Builder builder = new MsAdSlot.Builder()
                    .setPid(requestConfig.placement)
                    .setFetchCount(1)
                    .setVideoMute(!tracker.isEnabled)
                    .setAutoRender(true)
                    .setCloseButtonVisible(true);
            // Width comes from a positive pageIndex and height from a positive pageSize, each
            // treated as dp and converted to px. Zero or negative values leave that dimension
            // unset on the slot.
            if (tracker.pageIndex > 0) {
                builder.setWidth(DisplayUtils.dp2px(activity, tracker.pageIndex));
            }
            if (tracker.pageSize > 0) {
                builder.setHeight(DisplayUtils.dp2px(activity, tracker.pageSize));
            }
            // The loader is kept in a field so that detach can destroy it later.
            loader = new BannerAdEventLoader(activity, builder.build(), this);
            loader.loadAd();
        } catch (Throwable t) {
            // Any exception from building the slot or starting the load is reported as
            // errorCode992002, with a message from ErrorFormatter that carries this class's error
            // prefix.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(BANNER_ERROR_CODE, "loadAd error", t, BANNER_ERROR_CODE + "_"));
        }
    }

    @Override
    public void detach() {
        // Destroy failures are ignored, so the fields below are still cleared.
        requestHandler = null;
        if (loader != null) {
            try {
                loader.destroy();
            } catch (Throwable ignored) {
            }
            loader = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Nothing is delivered on load. Because slots are built with auto-render on, the ad is
     * delivered only from onRenderSuccess.
     */
    @Override
    public void onLoadSuccess(IBannerAd ad) {
    }

    @Override
    public void onLoadFail(AdError error) {
        // The SDK's error code and message go both to AdFrequencyControl and to reportError.
        // reportFailure does the same for failures reported through onAdFail.
        AdFrequencyControl.reportEvent(requestConfig, 4, error.getCode(), error.getMessage());
        reportError(error.getCode(), error.getMessage());
    }

    @Override
    public void onRenderSuccess(IBannerAd ad) {
        deliverAd(ad);
    }

    @Override
    public void onAdFail(IBannerAd ad, AdError error, int action) {
        reportFailure(ad, error, action);
    }

    /**
     * Any exception while building the AdUnit leaves unit null. That case is reported as
     * errorCode992008 instead of adding an item.
     */
    private void deliverAd(IBannerAd ad) {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, wrapAd(ad));
        } catch (Throwable t) {
        }
        if (unit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItem(unit);
        }
    }

    /**
     * For any other adType this returns null, and that null is passed into AdUnit as is.
     */
    public final AdResponseHandler wrapAd(IBannerAd ad) {
        // 仅类型 4、5 生成广告对象
        if (adType == 4 || adType == 5) {
            return new BannerAdWrapper(ad);
        }
        return null;
    }

    void reportFailure(IBannerAd ad, AdError error, int action) {
        AdFrequencyControl.reportEvent(requestConfig, 4, error.getCode(), error.getMessage());
        reportError(error.getCode(), error.getMessage());
    }
}
