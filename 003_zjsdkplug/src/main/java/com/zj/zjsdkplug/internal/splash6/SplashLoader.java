/*
 * Requests one splash ad for ad type 0 through the QlickSdk client and acts as its own load
 * listener. load2 rejects a missing, finishing or destroyed Activity, and reports errorCode992006
 * when QlickSdk.get returns null. Otherwise it loads with a slot built only from the placement.
 * onSplashAdLoad wraps the result in a SplashAdapter through createAdEntity and passes it to
 * addItem. onError records the failure with AdFrequencyControl and reports it. detach clears only
 * the request handler and the Activity reference.
 */
package com.zj.zjsdkplug.internal.splash6;

import android.app.Activity;

import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.api.QlickNative;
import com.zj.adx.sdk.api.QlickSdk;
import com.zj.adx.sdk.interf.QlickSplashAd;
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

public class SplashLoader extends AbstractAdLoader implements QlickNative.SplashAdListener
{
    public static final String ERROR_TAG = "-0370";

    /**
     * A new SoftReference to the caller's Activity, so detach can clear it without affecting the
     * caller's reference.
     */
    public SoftReference<Activity> activityRef;

    public SplashLoader(SoftReference<Activity> activityRef, AdRequestHandler pipeline, AdStrategy tracker,
                        AdRequestParams requestOptions)
    {
        super(pipeline, tracker, requestOptions);

        if (activityRef != null)
        {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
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
    }

    /**
     * Only adType 0 produces an adapter; any other type returns null.
     */
    public final AdResponseHandler createAdEntity(QlickSplashAd res)
    {
        AdResponseHandler cpEntity = null;

        if (adType == 0)
        {
            cpEntity = new SplashAdapter(res);
        }

        return cpEntity;
    }

    @Override
    public void load2()
    {
        // An absent reference is treated the same as a collected Activity.
        Activity activity = activityRef != null ? activityRef.get() : null;

        if (activity == null || activity.isFinishing() || activity.isDestroyed())
        {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");

            return;
        }

        try
        {
            QlickNative qlickNative = QlickSdk.get();

            // A null client is reported as an unfinished channel initialisation instead of being
            // dereferenced.
            if (qlickNative == null)
            {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            }

            else
            {
                // The slot carries only the placement id from the request config.
                QlickAdSlot adSlot = new QlickAdSlot.Builder()
                        .setSlotId(requestConfig.placement).build();

                qlickNative.loadSplashAd(activity, adSlot, this);
            }
        }

        catch (Throwable t)
        {
            // Any Throwable while building the slot or starting the load is reported as
            // errorCode992002 with a formatted message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadSplashAd error", t, "-0370_"));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        // The failure is logged with AdFrequencyControl under event code 4 and then passed on with
        // the channel's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, errorMessage);

        reportError(errorCode, errorMessage);
    }

    @Override
    public void onSplashAdLoad(QlickSplashAd qlickSplashAd)
    {
        AdUnit loadResult = null;

        try
        {
            // If building the adapter or the AdUnit throws, loadResult stays null and the load is
            // reported as errorCode992008.
            loadResult = new AdUnit(this, createAdEntity(qlickSplashAd));
        }

        catch (Throwable ignored)
        {
        }

        if (loadResult != null)
        {
            addItem(loadResult);
        }

        else
        {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
