package com.zj.zjsdkplug.internal.feednative;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.feed2.BaiduContainerNativeAd;
import com.zj.zjsdkplug.internal.feed2.BaiduNativeAd;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Loads one Baidu feed (self-render) ad, as the Baidu express loader does, and picks the
 * wrapper from the ad type: a splash (0) gets the splash form, a native placement (7) the
 * native (extraTypeCode 0) or movie (1) form, an express/banner placement (4, 5) the express card
 * and a draw placement (6) the draw view.
 */
public class FeedNativeAdLoader extends AbstractAdLoader implements BaiduNativeManager.FeedAdListener {
    public static final String ERROR_CODE = "-5041";
    public SoftReference<Activity> activityRef;

    public FeedNativeAdLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler handler,
                              AdStrategy strategy, AdRequestParams params) {
        super(handler, strategy, params);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Nullable
    public final AdResponseHandler createAdItem(NativeResponse response) {
        switch (adType) {
            case 0:
                return new BaiduNativeAd.SplashAd(response, activityRef);
            case 4:
            case 5:
                return new BaiduFeedExpressAd(response);
            case 6:
                return new BaiduFeedDrawAd(response);
            case 7:
                if (tracker.extraTypeCode == 0) {
                    return new BaiduContainerNativeAd(response);
                } else if (tracker.extraTypeCode == 1) {
                    return new BaiduNativeAd(response);
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            BaiduNativeManager manager = new BaiduNativeManager(context, requestConfig.placement);
            String appId = requestConfig.extras.getString("app_id");
            if (StringUtils.isNotEmpty(appId)) {
                manager.setAppSid(appId);
            }
            // The policy is 2 when download confirmation is on and 3 when it is off.
            RequestParameters.Builder builder = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(requestConfig.extras.isConfirmDialog() ? 2 : 3);
            try {
                builder.setBidFloor(requestConfig.extras.getBidFloor());
            } catch (Throwable ignored) {
            }
            manager.loadFeedAd(builder.build(), this);
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "load error", th, ERROR_CODE + "_"));
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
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
    public void onNativeLoad(List<NativeResponse> list) {
        AdUnit adUnit = null;
        NativeResponse response;
        if (list != null && !list.isEmpty() && (response = list.get(0)) != null) {
            try {
                adUnit = new AdUnit(this, createAdItem(response));
            } catch (Throwable ignored) {
            }
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onNativeFail(int code, String msg, NativeResponse response) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onNoAd(int code, String msg, NativeResponse response) {
        onNativeFail(code, msg, null);
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onLpClosed() {
    }
}
