/*
 * Builds a tube ad loader from a ZJTubeAdConfig and reports the first loaded ZJTubeAd to a
 * ZJTubeAdLoadListener. requestAd maps the adType of an AdStrategy to one of two loaders, each of
 * which gets the config object rather than AdRequestParams. Results come back through onAdsLoaded
 * or onError until release clears both fields.
 */
package com.zj.zjsdkplug.internal.adloader2;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.tube.ZJTubeAd;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class TubeAdLoader extends AdLoader {
    public ZJTubeAdConfig adConfig;
    public ZJTubeAdLoadListener loadListener;

    public TubeAdLoader(String posId, ZJTubeAdConfig adConfig, ZJTubeAdLoadListener loadListener) {
        // No activity is passed. The user id comes from the config when there is one, and is null
        // otherwise.
        super(posId, 17, (adConfig != null ? adConfig.userId : null), null);
        this.loadListener = loadListener;
        this.adConfig = adConfig;
    }

    /**
     * Delivers only the first unit, which must carry a ZJTubeAd listener; otherwise
     * errorCode992010 is sent.
     */
    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adUnits) {
        if (loadListener != null) {
            AdUnit adUnit = adUnits.get(0);

            if (adUnit != null &&
                    adUnit.listener instanceof ZJTubeAd) {
                loadListener.onAdLoaded(
                        (ZJTubeAd) adUnit.listener);
            }
            else {
                loadListener.onError(ErrorCodes.errorCode992010, "回调类型异常");
            }
        }
    }

    /**
     * Drops both the listener and the config after the base cleanup, and callbacks are ignored
     * from then on.
     */
    @Override
    public void release() {
        super.release();
        loadListener = null;
        adConfig = null;
    }

    @Override
    public void onError(int code, @NonNull String message) {
        if (loadListener != null) {
            loadListener.onError(code, message);
        }
    }

    /**
     * No format key is read. adType 1 and adType 3 each map to one loader, and any other adType
     * returns null.
     */
    @Override
    public AbstractAdLoader requestAd(AdStrategy adStrategy, AdRequestHandler requestHandler) {
        initSdk(adStrategy);
        AbstractAdLoader loader = null;

        switch (adStrategy.adType) {
            case 1:{
                loader = new com.zj.zjsdkplug.internal.tube2.TubeAdImpl(requestHandler, adStrategy, adConfig);
            } break;

            case 3: {
                loader = new com.zj.zjsdkplug.internal.tube.DramaTubeAd(requestHandler, adStrategy, adConfig);
            } break;

            default:
                break;
        }
        return loader;
    }
}
