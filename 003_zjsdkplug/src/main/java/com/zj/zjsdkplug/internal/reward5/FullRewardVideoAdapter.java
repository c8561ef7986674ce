/*
 * Wraps a loaded RewardVideoAd as a rewarded-ad entity for ad type 1 and passes the ad's callbacks
 * into that entity's session. RewardVideoLoader creates a FullRewardListener before the load
 * starts. When the load succeeds, the listener builds this adapter and binds itself to it through
 * bindEntity, so later show, click, reward, complete and close callbacks reach getSession(). The
 * bidding side reads getEcpm2 and calls dispatchEvent to send a win or loss notice. onDestroy
 * releases the wrapped ad, after which isReady is false and dispatchEvent does nothing.
 */
package com.zj.zjsdkplug.internal.reward5;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.RewardItem;
import com.zj.zjdsp.ad.RewardVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FullRewardVideoAdapter extends AbstractRewardedAd
{
    /**
     * Tag for Logger output from this adapter; doShow reuses it with a trailing underscore as the
     * error-report prefix.
     */
    public static final String ERROR_TAG = "-1215";

    /**
     * Held from construction until onDestroy nulls it; every method except doShow checks it for
     * null before use.
     */
    public RewardVideoAd rewardVideoAd;

    public FullRewardVideoAdapter(RewardVideoAd rewardVideoAd)
    {
        this.rewardVideoAd = rewardVideoAd;

        // A failure reading the request id, including one from a null ad, is swallowed, and
        // placementId keeps the base class value.
        try
        {
            this.placementId = rewardVideoAd.getRequestId();
        }

        catch (Throwable ignored)
        {
        }
    }

    @Override
    public int getEcpm2()
    {
        // Stays 0 when the ad has been released or getPrice throws, so a destroyed adapter reports
        // an eCPM of 0.
        int ecpm = 0;

        if (rewardVideoAd != null)
        {
            try
            {
                ecpm = rewardVideoAd.getPrice();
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

        if (rewardVideoAd != null)
        {
            try
            {
                rewardVideoAd.destroy();
            }

            catch (Throwable ignored)
            {
            }

            // Nulled even if destroy threw, so isReady, getEcpm2 and dispatchEvent all treat the
            // adapter as released from here on.
            rewardVideoAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult adapter)
    {
        if (rewardVideoAd != null)
        {
            // A win sends the bid result's secondEcpm to the ad; a loss sends its firstEcpm plus
            // the two strings returned by BidUtils.getLossParams.
            if (win)
            {
                rewardVideoAd.sendWinNotice(adapter.secondEcpm);
            }

            else
            {
                Pair<String, String> pair = BidUtils.getLossParams(adapter);

                rewardVideoAd.sendLossNotice(adapter.firstEcpm, pair.first, pair.second);
            }
        }
    }

    @Override
    public boolean isReady()
    {
        return rewardVideoAd != null && rewardVideoAd.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity)
    {
        try
        {
            // Any Throwable from show is logged and reported to the session with errorCode993002
            // instead of reaching the caller, and that includes a call made after onDestroy.
            rewardVideoAd.show(activity);
        }

        catch (Throwable t)
        {
            Logger.errorWithStack(ERROR_TAG, "showAd error", t);

            ErrorReporter.reportError(t, "-1215_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Callback sink that RewardVideoLoader creates for ad type 1. It holds no adapter until
     * createAdEntity calls bindEntity, so session callbacks arriving before that are dropped.
     */
    public static final class FullRewardListener extends RewardVideoLoader.RewardVideoAdapterListener
    {
        public FullRewardVideoAdapter adapter;

        public FullRewardListener(RewardVideoLoader loader)
        {
            super(loader);
        }

        @Override
        public void bindEntity(AdResponseHandler entity)
        {
            // The cast holds because createAdEntity builds a FullRewardVideoAdapter exactly when
            // adType is 1, which is the same case in which createListener returns this listener.
            this.adapter = (FullRewardVideoAdapter) entity;
        }

        @Override
        public void onRewardVideoAdShown()
        {
            if (adapter != null)
            {
                adapter.getSession().expose();
            }
        }

        @Override
        public void onRewardVideoAdClicked()
        {
            if (adapter != null)
            {
                adapter.getSession().reportClick();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem)
        {
            if (adapter != null)
            {
                // The reward callback maps to reportStart, and completion below maps to onPause;
                // the RewardItem is not read.
                adapter.getSession().reportStart();
            }
        }

        @Override
        public void onRewardVideoAdComplete()
        {
            if (adapter != null)
            {
                adapter.getSession().onPause();
            }
        }

        @Override
        public void onRewardVideoAdClosed()
        {
            if (adapter != null)
            {
                adapter.getSession().reportRewardClose();

                // Clearing the adapter after close turns any later callback from the ad into a
                // no-op and releases the listener's hold on the adapter.
                this.adapter = null;
            }
        }
    }
}
