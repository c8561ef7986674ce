/*
 * Requests draw ads for a placement and delivers them to a ZJDrawAdLoadListener. The constructor
 * packs count and paging into one AdRequestParams, and requestAd passes that same object to
 * whichever sub-loader it builds. The sub-loader is chosen from the strategy's ad type and its
 * draw_type extra. onAdsLoaded keeps the loaded units that are ZJDrawAd instances and reports them
 * as one list, and onError passes failures through. release clears the listener and params, after
 * which callbacks do nothing.
 */
package com.zj.zjsdkplug.internal.adloader2;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.draw.DrawLoader;
import com.zj.zjsdkplug.internal.express2.BaiduExpressLoader;
import com.zj.zjsdkplug.internal.dspnative.DspNativeAdLoader;
import com.zj.zjsdkplug.internal.draw2.FissionDrawLoader;
import com.zj.zjsdkplug.internal.feed3.FeedLoader;
import com.zj.zjsdkplug.internal.fission2.FissionNativeLoader;
import com.zj.zjsdkplug.internal.nativeexpress2.ExpressAdLoader;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class DrawAdLoader extends AdLoader {
    public AdRequestParams adSettings;
    public ZJDrawAdLoadListener listener;

    /**
     * No activity is given to the base class, and requestAd passes null wherever a sub-loader
     * takes an activity as its first argument.
     */
    public DrawAdLoader(String posId, int count, int pageIndex, int pageSize, ZJDrawAdLoadListener listener) {
        super(posId, 6, null, null);
        adSettings = new AdRequestParams(1);
        // A count below one is raised to one, so 0 or -3 both request a single ad while 5 stays 5.
        adSettings.sortOrder = Math.max(1, count);
        adSettings.pageIndex = pageIndex;
        adSettings.pageSize = pageSize;
        this.listener = listener;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> ads) {
        if (listener != null) {
            // Units that are null or not draw ads are skipped; if 3 arrive and one is null, the
            // listener gets a list of 2. The error is raised only when nothing usable is left,
            // including when the input list is empty.
            List<ZJDrawAd> list = new ArrayList<>();
            if (!ads.isEmpty()) {
                for (AdUnit unit : ads) {
                    if (unit != null && unit.listener instanceof ZJDrawAd) {
                        list.add((ZJDrawAd) unit.listener);
                    }
                }
            }
            if (list.isEmpty()) {
                // none of the loaded ads is a draw ad
                listener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            } else {
                listener.onAdLoaded(list);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Cleared after the base release so that a late onAdsLoaded or onError finds no listener
        // and returns without calling out.
        listener = null;
        adSettings = null;
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        initSdk(strategy);
        // the loader is chosen by ad source and the configured draw_type
        int openType = strategy.extras.getInt("draw_type", 0);
        switch (strategy.adType) {
            // For each ad type only the listed draw_type values build a loader; any other value
            // breaks out and ends in the null return, for example type 10 with draw_type 1.
            case 10:
                if (openType == 2) {
                    return new DspNativeAdLoader(null, requestHandler, strategy, adSettings);
                } else if (openType == 0) {
                    return new DrawLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 1:
                if (openType == 2) {
                    return new com.zj.zjsdkplug.internal.nativead7.KsNativeAdLoader(null, requestHandler, strategy, adSettings);
                } else if (openType == 1) {
                    return new FeedLoader(requestHandler, strategy, adSettings);
                } else if (openType == 0) {
                    return new com.zj.zjsdkplug.internal.draw3.DrawAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            // Type 2 supports draw_type 1 and 0 only; 2 returns null.
            case 2:
                if (openType == 1) {
                    return new com.zj.zjsdkplug.internal.nativead8.NativeExpressAdLoader(requestHandler, strategy, adSettings);
                } else if (openType == 0) {
                    return new com.zj.zjsdkplug.internal.nativead9.NativeUnifiedAdLoader(null, requestHandler, strategy, adSettings);
                }
                break;
            case 21:
                if (openType == 2 || openType == 0) {
                    // draw_type 2 turns on auto-loop for this source and 0 turns it off; which of
                    // the two loader implementations is built depends on the runtime availability
                    // check, not on draw_type.
                    boolean isAutoLoop = openType == 2;
                    if (com.zj.zjsdkplug.internal.platform.SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                        return new com.zj.zjsdkplug.internal.nativead4.NativeAdLoader(null, requestHandler, strategy, adSettings, isAutoLoop);
                    }
                    return new com.zj.zjsdkplug.internal.octopus2.NativeAdLoader(null, requestHandler, strategy, adSettings, isAutoLoop);
                }
                break;
            case 3:
                // draw_type 3 is tested first and has its own loader; values 2, 1 and 0 follow in
                // the else branch.
                if (openType == 3) {
                    return new com.zj.zjsdkplug.internal.drawfeed.TtDrawFeedLoader(requestHandler, strategy, adSettings);
                } else {
                    if (openType == 2) {
                        return new com.zj.zjsdkplug.internal.feed4.TtFeedAdLoader(null, requestHandler, strategy, adSettings);
                    } else if (openType == 1) {
                        return new com.zj.zjsdkplug.internal.v2.NativeExpressAdLoader(null, requestHandler, strategy, adSettings);
                    } else if (openType == 0) {
                        return new com.zj.zjsdkplug.internal.ttdraw.TtDrawFeedLoader(requestHandler, strategy, adSettings);
                    }
                }
                break;
            case 4:
                if (openType == 2) {
                    return new com.zj.zjsdkplug.internal.feednative.FeedNativeAdLoader(null, requestHandler, strategy, adSettings);
                } else if (openType == 0) {
                    BaiduExpressLoader loader = new BaiduExpressLoader(requestHandler, strategy, adSettings);
                    return loader;
                }
                break;
            // Only draw_type 2 is accepted here, so the default of 0 yields null.
            case 6:
                if (openType == 2) {
                    return new com.zj.zjsdkplug.internal.nativead10.SigmobNativeLoader(null, requestHandler, strategy, adSettings);
                }
                break;
            case 24:
                if (openType == 2 || openType == 0) {
                    // The last argument is true only for draw_type 2.
                    return new com.zj.zjsdkplug.internal.nativead6.NativeAdLoader(null, requestHandler, strategy, adSettings, openType == 2);
                }
                break;
            case 26:
                if (openType == 2) {
                    return new com.zj.zjsdkplug.internal.channel26feed.Channel26FeedAdLoader(null, requestHandler, strategy, adSettings);
                } else if (openType == 0) {
                    return new com.zj.zjsdkplug.internal.jynative.JyNativeAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 29:
                if (openType == 0) {
                    return new ExpressAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            // For type 33, draw_type 1 builds the native loader and 0 the draw loader.
            case 33:
                if (openType == 1) {
                    return new FissionNativeLoader(requestHandler, strategy, adSettings);
                } else if (openType == 0) {
                    return new FissionDrawLoader(requestHandler, strategy, adSettings);
                }
                break;
        }
        // Null means no loader matched this ad type and draw_type pair; handling that is left to
        // the caller.
        return null;
    }

}
