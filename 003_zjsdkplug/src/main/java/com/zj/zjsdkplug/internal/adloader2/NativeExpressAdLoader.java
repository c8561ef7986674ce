/*
 * Requests native or express ads for a placement, optionally tied to an activity, and returns them
 * to a ZJNativeExpressAdLoadListener. The constructor records whether express mode is wanted and
 * fills one AdRequestParams with mute, count, view size and user ID. requestAd then uses the
 * strategy's ad type and its banner_type extra, whose default follows express mode, to choose a
 * sub-loader and gives it those params. onAdsLoaded filters the results down to ZJNativeExpressAd
 * instances, onError forwards failures, and release drops the listener and params so later results
 * are ignored.
 */
package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner.DspBannerProvider;
import com.zj.zjsdkplug.internal.express2.BaiduExpressLoader;
import com.zj.zjsdkplug.internal.banner2.BannerLoader;
import com.zj.zjsdkplug.internal.banner4.BannerAdAdapter;
import com.zj.zjsdkplug.internal.qlick.BannerExpressLoader;
import com.zj.zjsdkplug.internal.qlick.NativeExpressLoader;
import com.zj.zjsdkplug.internal.draw2.FissionDrawLoader;
import com.zj.zjsdkplug.internal.fission2.FissionNativeLoader;
import com.zj.zjsdkplug.internal.nativead.NativeAdLoader;
import com.zj.zjsdkplug.internal.feed3.FeedLoader;
import com.zj.zjsdkplug.internal.nativeexpress2.ExpressAdLoader;
import com.zj.zjsdkplug.internal.tanxfeed.TanxFeedAdLoader;
import com.zj.zjsdkplug.internal.dsp2.DspNativeExpressLoader;
import com.zj.zjsdkplug.internal.dspnative.DspNativeAdLoader;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdLoader extends AdLoader {
    public AdRequestParams adSettings;
    /**
     * Set once in the constructor; it decides the second argument to the base class and the
     * banner_type default in requestAd.
     */
    public final boolean expressMode;
    public ZJNativeExpressAdLoadListener listener;

    public NativeExpressAdLoader(Activity activity, String posId, int count, int viewWidth, int viewHeight, boolean mute, boolean isExpress, ZJNativeExpressAdLoadListener listener) {
        // isExpress picks 4 or 5 for the base class, and the activity goes to the base class;
        // requestAd later passes the inherited activityRef to some sub-loaders.
        super(posId, isExpress ? 4 : 5, null, activity);
        this.expressMode = isExpress;
        adSettings = new AdRequestParams(1);
        // The params hold these values as stored: mute in isEnabled, count in sortOrder, view
        // width in pageIndex and view height in pageSize. The count is stored as given, with no
        // lower bound.
        adSettings.isEnabled = mute;
        adSettings.sortOrder = count;
        adSettings.pageIndex = viewWidth;
        adSettings.pageSize = viewHeight;
        // The user ID is read from the context provider once, at construction, so a later change
        // there is not seen by this request.
        adSettings.userId = AdContext.AppSettingsHolder.ContextProvider.getUserId();
        this.listener = listener;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> ads) {
        if (listener != null) {
            // Null units and units of other types are dropped; for 4 units with one not an express
            // ad, the listener receives 3. An empty result, from an empty input or from filtering,
            // goes to onError instead.
            List<ZJNativeExpressAd> list = new ArrayList<>();
            if (!ads.isEmpty()) {
                for (AdUnit unit : ads) {
                    if (unit != null && unit.listener instanceof ZJNativeExpressAd) {
                        list.add((ZJNativeExpressAd) unit.listener);
                    }
                }
            }
            if (list.isEmpty()) {
                // none of the loaded ads is a native express ad
                listener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            } else {
                listener.onAdLoaded(list);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Nulling the listener after the base release makes any late onAdsLoaded or onError a
        // no-op.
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
        // without a configured banner_type, express mode defaults to 1, otherwise to 0
        int bannerType = strategy.extras.getInt("banner_type", expressMode ? 1 : 0);
        // Example: an express-mode loader with no banner_type and ad type 3 gets bannerType 1 and
        // so builds the type-3 banner loader; a non-express one gets 0 and builds the express
        // loader. Any pair not listed below breaks out to the null return.
        switch (strategy.adType) {
            // Type 10 accepts all three banner_type values, each with its own loader.
            case 10:
                if (bannerType == 2) {
                    return new DspNativeAdLoader(null, requestHandler, strategy, adSettings);
                } else if (bannerType == 1) {
                    return new DspBannerProvider(requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new DspNativeExpressLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 3:
                if (bannerType == 2) {
                    // For type 3 the activity reference is passed to every branch.
                    return new com.zj.zjsdkplug.internal.feed4.TtFeedAdLoader(activityRef, requestHandler, strategy, adSettings);
                } else if (bannerType == 1) {
                    return new com.zj.zjsdkplug.internal.csj.BannerAdLoader(activityRef, requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new com.zj.zjsdkplug.internal.v2.NativeExpressAdLoader(activityRef, requestHandler, strategy, adSettings);
                }
                break;
            case 1:
                if (bannerType == 2) {
                    return new com.zj.zjsdkplug.internal.nativead7.KsNativeAdLoader(activityRef, requestHandler, strategy, adSettings);
                } else if (bannerType == 1) {
                    return new com.zj.zjsdkplug.internal.banner7.BannerLoader(requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new FeedLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 2:
                if (bannerType == 2) {
                    return new com.zj.zjsdkplug.internal.nativead9.NativeUnifiedAdLoader(activityRef, requestHandler, strategy, adSettings);
                } else if (bannerType == 1) {
                    return new BannerAdAdapter(activityRef, requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new com.zj.zjsdkplug.internal.nativead8.NativeExpressAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 4:
                // Type 4 passes null instead of an activity for value 2, and values 1 and 0 share
                // one express loader.
                if (bannerType == 2) {
                    return new com.zj.zjsdkplug.internal.feednative.FeedNativeAdLoader(null, requestHandler, strategy, adSettings);
                } else if (bannerType == 1 || bannerType == 0) {
                    return new BaiduExpressLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 6:
                // Only value 2 is handled, so the express-mode default of 1 and the plain default
                // of 0 both yield null.
                if (bannerType == 2) {
                    return new com.zj.zjsdkplug.internal.nativead10.SigmobNativeLoader(null, requestHandler, strategy, adSettings);
                }
                break;
            case 15:
                // Values 1 and 0 build the same native loader with the activity; value 2 yields
                // null.
                if (bannerType == 1 || bannerType == 0) {
                    return new com.zj.zjsdkplug.internal.nativead12.NativeAdLoader(activityRef, requestHandler, strategy, adSettings);
                }
                break;
            case 21:
                if (bannerType == 2 || bannerType == 0 || bannerType == 1) {
                    // Only value 2 enables auto-loop; 0 and 1 both build the loader without it,
                    // and the runtime availability check picks which implementation is built.
                    boolean isAutoLoop = bannerType == 2;
                    if (com.zj.zjsdkplug.internal.platform.SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                        return new com.zj.zjsdkplug.internal.nativead4.NativeAdLoader(activityRef, requestHandler, strategy, adSettings, isAutoLoop);
                    }
                    return new com.zj.zjsdkplug.internal.octopus2.NativeAdLoader(activityRef, requestHandler, strategy, adSettings, isAutoLoop);
                }
                break;
            case 37:
                // Value 2 is not handled for type 37 and yields null.
                if (bannerType == 1) {
                    return new BannerExpressLoader(activityRef, requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new NativeExpressLoader(activityRef, requestHandler, strategy, adSettings);
                }
                break;
            case 24:
                if (bannerType == 2 || bannerType == 1 || bannerType == 0) {
                    // All three values are accepted; the last argument is true only for 2, and no
                    // activity is passed.
                    return new com.zj.zjsdkplug.internal.nativead6.NativeAdLoader(null, requestHandler, strategy, adSettings, bannerType == 2);
                }
                break;
            case 29:
                // Value 1 yields null here, so an express-mode loader without an explicit
                // banner_type gets nothing for type 29.
                if (bannerType == 2) {
                    return new com.zj.zjsdkplug.internal.nativead3.NativeAdLoader(null, requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new ExpressAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 33:
                // Value 2 builds the draw loader; 1 and 0 build the native loader.
                if (bannerType == 2) {
                    return new FissionDrawLoader(requestHandler, strategy, adSettings);
                } else if (bannerType == 1 || bannerType == 0) {
                    return new FissionNativeLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 35:
                if (bannerType == 1) {
                    return new com.zj.zjsdkplug.internal.banner3.BannerAdLoader(requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new com.zj.zjsdkplug.internal.nativeexpress.NativeExpressAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 22:
                // Type 22 treats 1 and 0 alike and rejects 2.
                if (bannerType == 1 || bannerType == 0) {
                    return new TanxFeedAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 26:
                if (bannerType == 2) {
                    return new com.zj.zjsdkplug.internal.channel26feed.Channel26FeedAdLoader(null, requestHandler, strategy, adSettings);
                } else if (bannerType == 1) {
                    return new com.zj.zjsdkplug.internal.jy3.BannerAdLoader(requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new com.zj.zjsdkplug.internal.jynative.JyNativeAdLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 30:
                // Only value 1 receives the activity reference; value 0 builds a feed loader
                // without it, and 2 yields null.
                if (bannerType == 1) {
                    return new com.zj.zjsdkplug.internal.banner6.BannerAdLoader(activityRef, requestHandler, strategy, adSettings);
                } else {
                    if (bannerType == 0) {
                        return new com.zj.zjsdkplug.internal.feed.FeedAdLoader(requestHandler, strategy, adSettings);
                    }
                }
                break;
            case 38:
                if (bannerType == 1) {
                    return new com.zj.zjsdkplug.internal.banner5.EzvizBannerLoader(requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new com.zj.zjsdkplug.internal.ezviz2.EzvizFeedLoader(requestHandler, strategy, adSettings);
                }
                break;
            case 36:
                // Type 36 builds a banner loader for 1 and a native loader for 0.
                if (bannerType == 1) {
                    return new BannerLoader(requestHandler, strategy, adSettings);
                } else if (bannerType == 0) {
                    return new NativeAdLoader(requestHandler, strategy, adSettings);
                }
                break;
        }
        // Null tells the caller that no sub-loader exists for this ad type and banner_type pair.
        return null;
    }
}
