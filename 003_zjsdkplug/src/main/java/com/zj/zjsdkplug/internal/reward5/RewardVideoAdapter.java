/*
 * Wraps a loaded RewardVideoAd as an interstitial-style entity for ad types 2 and 3, and connects
 * the ad's callbacks to the entity. RewardVideoLoader creates a BasicRewardListener before
 * loading. On a successful load, createAdEntity builds this adapter and binds it to the listener.
 * From then on, show, click and close go to getSession(), and the reward callback goes to the
 * adapter's rewardListener. Pricing, bid notices, readiness and teardown work the same way as in
 * the type 1 adapter, keyed on the rewardVideoAd field being non-null.
 */
package com.zj.zjsdkplug.internal.reward5;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.RewardItem;
import com.zj.zjdsp.ad.RewardVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardVideoAdapter extends AbstractInterstitialAd
{
    /**
     * Tag for Logger output from this adapter; doShow reuses it with a trailing underscore as the
     * error-report prefix.
     */
    public static final String ERROR_TAG = "-1214";

    /**
     * Held from construction until onDestroy nulls it; only doShow uses it without a null check.
     */
    public RewardVideoAd rewardVideoAd;

    public RewardVideoAdapter(RewardVideoAd rewardVideoAd)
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
        // Stays 0 when the ad has been released or getPrice throws.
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

            // Nulled even if destroy threw, so later readiness and notice calls see a released
            // adapter.
            rewardVideoAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult adapter)
    {
        if (rewardVideoAd != null)
        {
            // A win sends the bid result's secondEcpm; a loss sends its firstEcpm with the two
            // strings from BidUtils.getLossParams.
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
            // Any Throwable from show is logged and reported with errorCode993002, including one
            // from a call made after onDestroy.
            rewardVideoAd.show(activity);
        }

        catch (Throwable t)
        {
            Logger.errorWithStack(ERROR_TAG, "showAd error", t);

            ErrorReporter.reportError(t, "-1214_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Listener that createListener returns for ad types 2 and 3; it stays unbound until
     * createAdEntity creates the RewardVideoAdapter.
     */
    public static final class BasicRewardListener extends RewardVideoLoader.RewardVideoAdapterListener
    {
        public RewardVideoAdapter adapter;

        public BasicRewardListener(RewardVideoLoader loader)
        {
            super(loader);
        }

        @Override
        public void bindEntity(AdResponseHandler entity)
        {
            // The cast matches createAdEntity, which builds a RewardVideoAdapter for exactly the
            // adType values that select this listener.
            this.adapter = (RewardVideoAdapter) entity;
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
        public void onRewarded(RewardItem rewardItem)
        {
            // The reward is forwarded only when a rewardListener is attached, and onRewardVerify
            // receives null because the RewardItem is not passed through.
            if (adapter != null && adapter.rewardListener != null)
            {
                adapter.rewardListener.onRewardVerify(null);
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
        public void onRewardVideoAdClosed()
        {
            if (adapter != null)
            {
                adapter.getSession().reportRewardClose();

                // Dropping the adapter after close makes later callbacks no-ops.
                this.adapter = null;
            }
        }

        /**
         * Completion is deliberately ignored for this variant; only the reward and close callbacks
         * affect the entity.
         */
        @Override
        public void onRewardVideoAdComplete()
        {
        }
    }
}
