/*
 * Requests native express ads through NativeExpressAD using the application Context and turns the
 * first returned view into a pipeline result. load2 builds the ad size and video options from the
 * tracker parameters and uses a listener chosen by adType. The listener's onADLoaded wraps the
 * first view in an adapter that matches adType and adds it through addItem. onNoAD, an empty
 * result or a result that cannot be wrapped reports an error instead. Each listener handles one
 * load outcome and then clears its owner.
 */
package com.zj.zjsdkplug.internal.nativead8;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class NativeExpressAdLoader extends AbstractAdLoader {

    public static final String CODE_TAG = "-5020";

    public NativeExpressAdLoader(
            AdRequestHandler pipeline,
            AdStrategy adType,
            AdRequestParams adTime) {
        super(pipeline, adType, adTime);
    }

    @Override
    public void load2() {
        // A null application Context reports errorCode992012 and skips the request.
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            // The requested count is tracker.sortOrder clamped to 1..5: 0 gives 1, 3 stays 3, and
            // 8 gives 5.
            int actualCount = Math.min(Math.max(1, tracker.sortOrder), 5);
            NativeExpressAD expressAD =
                    new NativeExpressAD(context,
                            buildAdSize(),
                            this.requestConfig.placement,
                            createListener());
            // Video always autoplays, muted unless tracker.isEnabled is true.
            expressAD.setVideoOption(
                    new VideoOption.Builder()
                            .setAutoPlayMuted(!tracker.isEnabled)
                            .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                            .build());
            expressAD.loadAD(actualCount);
        } catch (Throwable th) {
            String msg = ErrorFormatter.formatError(CODE_TAG, "loadAD error", th, "-5020_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    /**
     * adType 4 and 5 select NativeExpressAd's listener and 6 selects NativeExpressAdapter's. Any
     * other value gives null. wrapView follows the same mapping, so each listener gets an adapter
     * of its matching kind.
     */
    public final NativeExpressListenerBase createListener() {
        switch (adType) {
            case 4:
            case 5:
                return new NativeExpressAd.NativeAdListener2(this);
            case 6:
                return new NativeExpressAdapter.NativeExpressAdapterListener(this);
            default:
                return null;
        }
    }

    // A size of 0 means unset: fall back to full width and automatic height.
    public final ADSize buildAdSize() {
        // pageIndex supplies the width and pageSize the height; for example 0 and 300 give
        // FULL_WIDTH by 300.
        AdRequestParams viewManager = tracker;
        int width = viewManager.pageIndex;
        if (width == 0) {
            width = ADSize.FULL_WIDTH;
        }

        int height = viewManager.pageSize;
        if (height == 0) {
            height = ADSize.AUTO_HEIGHT;
        }

        return new ADSize(width, height);
    }

    /**
     * Base listener that turns load callbacks into pipeline results; subclasses receive the
     * adapter through onAdapterCreated and handle the view events.
     */
    public abstract static class NativeExpressListenerBase implements NativeExpressAD.NativeExpressADListener {

        public NativeExpressAdLoader owner;

        public NativeExpressListenerBase(NativeExpressAdLoader owner) {
            this.owner = owner;
        }

        public final AdResponseHandler wrapView(NativeExpressADView view) {
            AdResponseHandler handler;
            switch (owner.adType) {
                case 4:
                case 5: {
                    handler = new NativeExpressAd(view);
                    break;
                }
                case 6: {
                    handler = new NativeExpressAdapter(view);
                    break;
                }
                default: {
                    return null;
                }
            }

            // Hands the adapter to the subclass before returning, so its render, exposure, click
            // and close callbacks can reach it.
            onAdapterCreated(handler);
            return handler;
        }

        public abstract void onAdapterCreated(AdResponseHandler handler);

        @Override
        public void onNoAD(AdError adError) {
            // owner is null once a load outcome has been handled, so repeated callbacks return
            // here.
            NativeExpressAdLoader loader = owner;
            if (loader == null) {
                return;
            }

            // The SDK's error code and message are recorded for frequency control and also passed
            // on unchanged as the pipeline error.
            AdFrequencyControl.reportEvent(
                    loader.requestConfig, 4,
                    adError.getErrorCode(), adError.getErrorMsg());
            owner.reportError(adError.getErrorCode(), adError.getErrorMsg());
            owner = null;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> views) {
            NativeExpressAdLoader loader = owner;
            if (loader == null) {
                return;
            }

            AdUnit adResponse;
            if (views != null && !views.isEmpty()) {
                // Only the first view is wrapped; any further views in the list are not used here.
                NativeExpressADView expressADView = views.get(0);
                if (expressADView != null) {
                    adResponse = null;
                    // Failures while wrapping are swallowed, so execution falls through to the
                    // errorCode992008 report.
                    try {
                        AdResponseHandler ad = wrapView(expressADView);
                        adResponse = new AdUnit(owner, ad);
                    } catch (Throwable th) {
                    }

                    if (adResponse != null) {
                        owner.addItem(adResponse);
                        owner = null;
                        return;
                    }
                }
            }
            // Reached for a null or empty list, a null first view, or a failed wrap.
            owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            owner = null;
        }
    }
}
