/*
 * Requests native ads for one placement from the SDK load manager and turns the first returned ad
 * into an AdUnit. load2 parses the placement id, builds a scene and starts the load with this
 * object as listener; the SDK answers through onNativeAdLoad or onError. createAdImpl picks the
 * wrapper class from adType, and for type 7 from tracker.extraTypeCode. detach clears the request
 * handler and the Activity reference.
 */
package com.zj.zjsdkplug.internal.nativead7;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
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

public class KsNativeAdLoader extends AbstractAdLoader implements KsLoadManager.NativeAdListener {
    public static final String ERROR_CODE = "-7010";

    /**
     * A new SoftReference to the same Activity, so clearing it in detach leaves the caller's
     * reference untouched.
     */
    public SoftReference<Activity> activityRef;

    public KsNativeAdLoader(@Nullable SoftReference<Activity> activityRef,
                            AdRequestHandler handler, AdStrategy requestConfig,
                            AdRequestParams tracker) {
        super(handler, requestConfig, tracker);

        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    // 按广告类型创建对应的渲染实现
    public final AdResponseHandler createAdImpl(KsNativeAd nativeAd) {
        // Types 4 and 5 share the express holder. Unmatched types, and type 7 with an
        // extraTypeCode other than 0 or 1, return null.
        switch (adType) {
            case 0:
                return new KsNativeAdAdapter2(nativeAd, activityRef);

            case 4:
            case 5:
                return new KsNativeAdHolder(nativeAd);

            case 6:
                return new KsNativeFeedAd(nativeAd);

            case 7:
                if (tracker.extraTypeCode == 0) {
                    return new KsNativeAdWrapper(nativeAd);
                } else if (tracker.extraTypeCode == 1) {
                    return new KsNativeAdAdapter(nativeAd);
                }
                break;
        }
        return null;
    }

    @Override
    public void load2() {
        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager stops the request before the placement is parsed.
        if (loadManager == null) {
            reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        long posId;
        try {
            // The placement must parse as a decimal long: "12ab" fails here and is reported with
            // errorCode992007.
            posId = Long.parseLong(requestConfig.placement);
        } catch (NumberFormatException e) {
            reportError(ErrorCodes.errorCode992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }

        try {
            KsScene scene = new KsScene.Builder(posId)
                    .adNum(Math.min(Math.max(1, tracker.sortOrder), 5))
                    .build();
            loadManager.loadNativeAd(scene, this);
        } catch (Throwable t) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadNativeAd error", t, "-7010_"));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;

        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    @Override
    public void onError(int code, String msg) {
        // SDK load failures are recorded with frequency control as event 4 before being passed on.
        AdFrequencyControl.reportEvent(this.requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first ad is used, even when adNum asked for more.
            KsNativeAd ad = list.get(0);
            AdUnit item = null;
            if (ad != null) {
                try {
                    item = new AdUnit(this, createAdImpl(ad));
                } catch (Throwable ignored) {
                }
            }
            if (item == null) {
                reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            } else {
                addItem(item);
            }
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }
}
