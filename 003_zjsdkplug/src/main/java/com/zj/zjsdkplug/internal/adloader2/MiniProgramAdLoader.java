/*
 * Loads a mini-program ad for a position id and reports only success or failure to a
 * ZJMiniProgramAdLoadListener. createAdapter makes a SourcedReporter for the position and keeps it
 * in a field. requestAd always returns a MiniProgramAdapter, whatever the strategy. release clears
 * both the listener and the reporter.
 */
package com.zj.zjsdkplug.internal.adloader2;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdEventListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.miniprogram.MiniProgramAdapter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.List;

public class MiniProgramAdLoader extends AdLoader {

    /**
     * Checked for null before each callback and cleared by release.
     */
    public ZJMiniProgramAdLoadListener loadListener;
    public AdRequestHandler.SourcedReporter miniProgramAd;

    public MiniProgramAdLoader(String posId, ZJMiniProgramAdLoadListener loadListener) {
        // No video URL and no activity are passed to the base class.
        super(posId, 12, null, null);
        this.loadListener = loadListener;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adsLoaded) {
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    @Override
    public AdEventListener createAdapter() {
        // Each call replaces the stored reporter with a new one, so the field always holds the
        // most recent one.
        this.miniProgramAd = new AdRequestHandler.SourcedReporter(posId);
        return miniProgramAd;
    }

    @Override
    public void release() {
        super.release();
        loadListener = null;
        miniProgramAd = null;
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMsg) {
        if (loadListener != null) {
            loadListener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        return new MiniProgramAdapter(requestHandler, strategy);
    }
}
