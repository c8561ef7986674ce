/*
 * Loads one reward video for ad types 1, 2 and 3 and hands the result to the base loader. load2
 * first checks that the Activity is still usable. It then applies the download and timeout
 * settings on JXAd, builds a RewardVideoAd with the listener chosen by createListener, and starts
 * the load. The listener owns the outcome: on success it builds the matching adapter through
 * createAdEntity and passes it to addItem, and on failure it calls reportError. In both cases it
 * drops its loader, so only the first outcome is acted on. detach clears the request handler, the
 * Activity, the ad and the listener.
 */
package com.zj.zjsdkplug.internal.reward5;

import android.app.Activity;

import com.zj.zjdsp.ad.JXAd;
import com.zj.zjdsp.ad.RewardVideoAd;
import com.zj.zjdsp.ad.RewardVideoAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class RewardVideoLoader extends AbstractAdLoader
{
    public static final String ERROR_TAG = "-1213";

    /**
     * A new SoftReference to the caller's Activity, so clearing it in detach leaves the caller's
     * own reference untouched.
     */
    public SoftReference<Activity> activityRef;

    public RewardVideoAdapterListener listener;

    /**
     * Assigned in load2 and read by the listener when the load succeeds, so the adapter wraps the
     * same instance that was loaded.
     */
    public RewardVideoAd rewardVideoAd;

    public RewardVideoLoader(SoftReference<Activity> activityRef, AdRequestHandler pipeline, AdStrategy tracker,
                             AdRequestParams requestOptions)
    {
        super(pipeline, tracker, requestOptions);

        if (activityRef != null)
        {
            // If the caller's reference is already empty, this stores an empty reference, and
            // load2 later reports error 992012.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public boolean isNativeAd()
    {
        return true;
    }

    @Override
    public void detach()
    {
        requestHandler = null;

        if (activityRef != null)
        {
            activityRef.clear();
            activityRef = null;
        }

        rewardVideoAd = null;

        listener = null;
    }

    @Override
    public void load2()
    {
        Activity activity = null;

        if (activityRef != null)
        {
            activity = activityRef.get();
        }

        // A missing, finishing or destroyed Activity stops the load with errorCode992012 before
        // any ad object is created.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
        {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");

            return;
        }

        try
        {
            // Direct download is turned on only when the request extras do not ask for a
            // confirmation dialog. Failures in these JXAd settings are ignored so the load still
            // goes ahead.
            JXAd.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
        }

        catch (Throwable ignored)
        {
        }

        try
        {
            JXAd.setTimeout(requestConfig.getTimeoutMs());
        }

        catch (Throwable ignored)
        {
        }

        try
        {
            // The listener has to exist before the ad is built because the constructor takes it.
            // For an adType outside 1 to 3, createListener returns null and the ad is created
            // without one.
            listener = createListener();

            rewardVideoAd = new RewardVideoAd(activity, requestConfig.placement, listener);

            // Extra data from the strategy is attached only for type 1, when the strategy is
            // enabled and its protocolVersion is 2 or higher.
            if (adType == 1 && tracker.adEnabled && tracker.protocolVersion > 1)
            {
                rewardVideoAd.setExtraData(tracker.jsonPayload);
            }

            rewardVideoAd.loadAd();
        }

        catch (Throwable t)
        {
            // A failure in listener creation, ad construction or loadAd is reported once as
            // errorCode992002 with a formatted message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadAd error", t, "-1213_"));
        }
    }

    /**
     * Must agree with createAdEntity, because each listener's bindEntity casts to the adapter
     * class that createAdEntity builds for the same adType.
     */
    public final RewardVideoAdapterListener createListener()
    {
        // type 1 is the full reward video, types 2 and 3 the basic one
        if (adType == 1)
        {
            return new FullRewardVideoAdapter.FullRewardListener(this);
        }

        if (adType == 2 || adType == 3)
        {
            return new RewardVideoAdapter.BasicRewardListener(this);
        }

        return null;
    }

    public static abstract class RewardVideoAdapterListener implements RewardVideoAdListener
    {
        public RewardVideoLoader loader;

        public RewardVideoAdapterListener(RewardVideoLoader loader)
        {
            this.loader = loader;
        }

        @Override
        public void onRewardVideoAdLoaded()
        {
            if (loader == null)
            {
                return;
            }

            AdUnit loadResult = null;

            try
            {
                loadResult = new AdUnit(loader, createAdEntity(loader.rewardVideoAd));
            }

            catch (Throwable ignored)
            {
            }

            // If createAdEntity or the AdUnit constructor throws, loadResult stays null and the
            // load is reported as errorCode992008.
            if (loadResult != null)
            {
                loader.addItem(loadResult);
            }

            else
            {
                loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }

            // Clearing the loader makes this listener single-use: a second loaded or failed
            // callback finds null and returns.
            loader = null;
        }

        @Override
        public void onRewardVideoCached()
        {
        }

        @Override
        public void onRewardVideoCached(boolean downloaded)
        {
        }

        @Override
        public void onRewardVideoAdFailedToLoad(int errorCode)
        {
            if (loader != null)
            {
                // The failure is recorded with AdFrequencyControl under event code 4 before it
                // goes through the loader's error path.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, errorCode, "onAdFailed");

                loader.reportError(errorCode, "onAdFailed");

                loader = null;
            }
        }

        public abstract void bindEntity(AdResponseHandler entity);

        /**
         * Reads loader.adType, so it must run while the loader is still set, which
         * onRewardVideoAdLoaded ensures by returning early on null.
         */
        public final AdResponseHandler createAdEntity(RewardVideoAd rewardVideoAd)
        {
            AdResponseHandler entity = null;

            if (loader.adType == 1)
            {
                entity = new FullRewardVideoAdapter(rewardVideoAd);
            }

            else if (loader.adType == 2 || loader.adType == 3)
            {
                entity = new RewardVideoAdapter(rewardVideoAd);
            }

            // An adType outside 1 to 3 yields null, and no binding happens.
            if (entity != null)
            {
                bindEntity(entity);
            }

            return entity;
        }
    }
}
