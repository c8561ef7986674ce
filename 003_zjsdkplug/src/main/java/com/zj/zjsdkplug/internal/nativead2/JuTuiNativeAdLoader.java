/*
 * Loads native ads from the JuTuiNativeAd SDK for one request and hands the result to the
 * plug-in's ad pipeline. load2 first checks that the channel SDK finished initialising. It then
 * builds a slot from requestConfig and tracker values and starts loading with this object as
 * listener. The created JuTuiNativeAd is kept in a field so wrapAdData can give it to each
 * adapter. On success only the first returned ad is wrapped in an AdUnit and added. An empty or
 * failed result is reported through reportError.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.zj.ads.core.JuTuiAdSdk;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.nativead.JuTuiNativeAd;
import com.zj.ads.core.nativead.JuTuiNativeAdData;
import com.zj.ads.core.nativead.JuTuiNativeAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class JuTuiNativeAdLoader extends AbstractAdLoader implements JuTuiNativeAdLoadListener {
    public static final String ERROR_TAG = "-7340";
    public JuTuiNativeAd nativeAd;

    public JuTuiNativeAdLoader(AdRequestHandler baseAd, AdStrategy adGroup, AdRequestParams adRequestParams) {
        super(baseAd, adGroup, adRequestParams);
    }


    // Only ad type 7 is wrapped into a native ad adapter
    public final AdResponseHandler wrapAdData(JuTuiNativeAdData t) {
        // For any other ad type null is returned, and onAdLoadSuccess passes that null on to
        // AdUnit.
        if (adType == 7) {
            return new JuTuiNativeAdAdapter(nativeAd, t);
        }
        return null;
    }

    @Override
    public void detach() {
        requestHandler = null;
        nativeAd = null;
    }

    @Override
    public void load2() {
        // Without a completed channel init no request is sent; an error is reported and load2
        // returns.
        if (!JuTuiAdSdk.isInitComplete()) {
            reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        try {
            // The slot id is the configured placement and the fetch time is the request timeout in
            // milliseconds. The maximum ad count comes from tracker.sortOrder.
            JuTuiAdSlot.Builder builder = new JuTuiAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setAdType(1)
                    .setFetchTime(requestConfig.getTimeoutMs())
                    .setMaxAdNum(tracker.sortOrder)
                    ;

            // Width and height are set only when the tracker value is positive, converted from dp
            // to pixels. Zero or negative leaves them unset for the channel to decide.
            if (tracker.pageIndex > 0) {
                builder.setWidth(DisplayUtils.dp2px(AppSettingsHolder.ContextProvider.INSTANCE.getContext(), tracker.pageIndex));
            }

            if (tracker.pageSize > 0) {
                builder.setHeight(DisplayUtils.dp2px(AppSettingsHolder.ContextProvider.INSTANCE.getContext(), tracker.pageSize));
            }

            nativeAd = new JuTuiNativeAd(AppSettingsHolder.ContextProvider.INSTANCE.getContext(), builder.build(), this);
            nativeAd.loadAd();
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "JuTuiNativeAd.load error", th, "-7340_"));
        }
    }

    @Override
    public void onAdLoadSuccess(List<JuTuiNativeAdData> juTuiNativeAdDataList) {
        JuTuiNativeAdData adData = null;
        // Only the first ad is used; any further ads in the list are ignored.
        if (juTuiNativeAdDataList != null && !juTuiNativeAdDataList.isEmpty()) {
            adData = juTuiNativeAdDataList.get(0);
        }

        AdUnit adItem = null;
        if (adData != null) {
            // A throw while wrapping leaves adItem null, so it is reported as an empty result
            // rather than propagating.
            try {
                adItem = new AdUnit(this, wrapAdData(adData));
            } catch (Throwable th) {
            }
        }

        if (adItem != null) {
            addItem(adItem);
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    @Override
    public void onAdLoadFail(AdError adError) {
        // The failure is recorded for frequency control with event type 4 before being reported
        // with the channel's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }
}
