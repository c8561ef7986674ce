/*
 * Loads a Sigmob new-interstitial ad and turns the result into an AdUnit for the ad pipeline.
 * load2 builds the request from requestConfig, keeps the Sigmob ad in sigmobAd, attaches a
 * listener chosen by adType and starts loading. The listener's load callbacks either report the
 * failure or wrap loader.sigmobAd in the matching ad class, then drop their loader reference so
 * only the first outcome counts. The same listener object stays attached for show callbacks, which
 * each subclass handles through the adRef set in bindAd.
 */
package com.zj.zjsdkplug.internal.sigmob3;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 渠道：Sigmob
 */
public class SigmobInterstitialLoader extends AbstractAdLoader {

    /**
     * Prefix for load errors passed to ErrorFormatter; the copy with "_" appended is passed as a
     * separate tag.
     */
    public static final String errorCode = "-2060";


    /**
     * Kept on the loader so the listener can wrap this same object in onInterstitialAdLoadSuccess.
     */
    public WindNewInterstitialAd sigmobAd;


    public SigmobInterstitialLoader(AdRequestHandler handler, AdStrategy adStrategy, AdRequestParams params){
        super(handler, adStrategy, params);
    }

    @Override
    public void load2() {
        try{
            WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(requestConfig.placement, "", null);
            request.setEnableKeepOn(true);
            sigmobAd = new WindNewInterstitialAd(request);
            // The listener is attached before loadAd so no load callback can arrive without it.
            sigmobAd.setWindNewInterstitialAdListener(createListener());
            // The bid floor has its own try so a failure reading extras or setting the floor does
            // not stop the load.
            try{
                sigmobAd.setBidFloor(requestConfig.extras.getBidFloor());
            }catch (Throwable t){
            }
            sigmobAd.loadAd();
        }catch (Throwable t){
            // Any failure while building or starting the request is reported as 992002 rather than
            // thrown.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorCode, "loadAd error", t, errorCode + "_"));
        }
    }

    @Override
    public void detach() {
        // Both references are cleared; a listener still holding this loader then reads sigmobAd as
        // null.
        requestHandler = null;
        sigmobAd = null;
    }

    public final SigmobLoadListener createListener(){
        // An adType outside 0 to 3 matches no case, so null is returned and passed to
        // setWindNewInterstitialAdListener.
        SigmobLoadListener t = null;

        // 按广告类型选择对应的监听器
        switch (adType){
            case 0:
                t = new SigmobRewardAd.SigmobRewardAdListener(this);
                break;

            case 1:
                t = new SigmobInterstitialAdB.SigmobInterstitialAdBListener(this);
                break;

            case 2:
            case 3:
                t = new SigmobInterstitialAd.SigmobInterstitialAdListener(this);
                break;
        }

        return t;
    }

    /**
     * Base for the per-type listeners: it handles the load callbacks, while subclasses handle the
     * show callbacks and store the wrapper passed to bindAd.
     */
    public static abstract class SigmobLoadListener implements WindNewInterstitialAdListener{

        public SigmobInterstitialLoader loader;

        public SigmobLoadListener(SigmobInterstitialLoader loader){
            this.loader = loader;
        }

        public abstract void bindAd(AdResponseHandler ad);

        /**
         * Uses the same switch as createListener so the wrapper type matches the listener
         * subclass; for example, adType 1 yields a SigmobInterstitialAdB that
         * SigmobInterstitialAdBListener can cast. bindAd is skipped when no case matches.
         */
        public final AdResponseHandler createAd(WindNewInterstitialAd sigmobAd){
            AdResponseHandler rt = null;

            switch (loader.adType){
                case 0:
                    rt = new SigmobRewardAd(sigmobAd);
                    break;

                case 1:
                    rt = new SigmobInterstitialAdB(sigmobAd);
                    break;

                case 2:
                case 3:
                    rt = new SigmobInterstitialAd(sigmobAd);
                    break;
            }

            if(rt != null){
                bindAd(rt);
            }

            return rt;
        }

        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
            if(loader != null){
                // The failure is sent to frequency control as event type 4 before the loader
                // reports it; clearing loader turns repeated load callbacks into no-ops.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, windAdError.getErrorCode(), windAdError.getMessage());
                loader.reportError(windAdError.getErrorCode(), windAdError.getMessage());
                loader = null;
            }
        }

        @Override
        public void onInterstitialAdLoadSuccess(String placementId) {
            if(loader == null){
                return;
            }
            AdUnit item = null;
            // An exception while wrapping leaves item null, which is then reported as 992008
            // instead of adding a unit.
            try{
                item = new AdUnit(loader, createAd(loader.sigmobAd));
            }catch (Throwable t){
            }
            if(item != null){
                loader.addItem(item);
            }else{
                loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
            // Clearing the loader makes later load callbacks on this listener no-op, so
            // success is handled once.
            loader = null;
        }

        /**
         * Preload results are ignored; only the load success and error callbacks drive the loader.
         */
        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId) { }

        @Override
        public void onInterstitialAdPreLoadFail(String placementId) { }
    }
}
