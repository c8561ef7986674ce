/*
 * Wraps a loaded QlickSplashAd as the splash entity that SplashLoader builds, and also acts as
 * that ad's interaction listener. renderInto registers this object on the ad and shows the ad in
 * the given container. After that, the ad's click and show callbacks go to getAdData(), and both
 * skip and time-over end in reportRewardClose. getEcpm2 parses the ad's price string. onDestroy
 * releases the ad, after which isReady is false.
 */
package com.zj.zjsdkplug.internal.splash6;

import android.view.View;
import android.view.ViewGroup;

import com.zj.adx.sdk.interf.QlickSplashAd;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdapter extends BaseSplashAd implements QlickSplashAd.AdInteractionListener
{
    /**
     * Tag for Logger output; renderInto reuses it with a trailing underscore as the error-report
     * prefix.
     */
    public static final String ERROR_TAG = "-0371";

    public QlickSplashAd splashAd;

    public SplashAdapter(QlickSplashAd splashAd)
    {
        this.splashAd = splashAd;

        // The creative id replaces requestId only when it is non-empty; a null ad or a failing
        // getter leaves the base value in place.
        try
        {
            String creativeId = splashAd.getCreative_id();

            if (StringUtils.isNotEmpty(creativeId))
            {
                this.requestId = creativeId;
            }
        }

        catch (Throwable ignored)
        {
        }
    }

    @Override
    public boolean isReady()
    {
        return splashAd != null;
    }

    @Override
    public int getEcpm2()
    {
        int ecpm = 0;

        if (splashAd != null)
        {
            try
            {
                // The price arrives as text: "120" gives 120, while "12.5" or null throws, which
                // is logged and leaves the eCPM at 0.
                ecpm = Integer.parseInt(splashAd.getPrice());
            }

            catch (Throwable t)
            {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", t);
            }
        }

        return ecpm;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (splashAd != null)
        {
            try
            {
                splashAd.destroy();
            }

            catch (Throwable ignored)
            {
            }

            // Nulled even if destroy threw, so isReady turns false.
            splashAd = null;
        }
    }

    @Override
    public void renderInto(ViewGroup container)
    {
        // A null container is reported to the ad data as errorCode992011, and nothing is shown.
        if (container == null)
        {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
        }

        else
        {
            try
            {
                // This object is registered before show so that callbacks raised while showing
                // reach it.
                splashAd.setSplashInteractionListener(this);

                splashAd.show(container);
            }

            catch (Throwable t)
            {
                // Failures from registration or show are logged and reported with errorCode993002
                // against the ad data.
                Logger.errorWithStack(ERROR_TAG, "getView error", t);

                ErrorReporter.reportError(t, "-0371_", getAdData(), ErrorCodes.errorCode993002);
            }
        }
    }

    @Override
    public void onAdClicked(View view, int type)
    {
        getAdData().reportClick();
    }

    @Override
    public void onAdShow(View view, int type)
    {
        getAdData().expose();
    }

    @Override
    public void onAdSkip()
    {
        // Skipping and running out the timer both close the ad in the same way.
        getAdData().reportRewardClose();
    }

    @Override
    public void onAdTimeOver()
    {
        getAdData().reportRewardClose();
    }
}
