/*
 * AdUnit wraps one loaded ad, built from a loader's strategy, tracker and request parameters plus
 * a response handler, and turns its lifecycle events into status reports through AdRequestInfo,
 * frequency events through AdFrequencyControl and coded reportError calls on the handler. The
 * shown, bidSucceeded and bidFailed flags keep exposure and bid notifications from repeating and
 * decide availability. Bid outcomes are built by BidResolver and sent to this unit as a win and to
 * each child unit as a loss, but only under head bidding. fetchExtra fills requestInfo.tradeId
 * asynchronously, and requestReward and reportEnd read whatever tradeId holds when they run, so a
 * trade id only reaches them once that callback has finished.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdkplug.internal.activitytrack.ActivityTracker;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.adloader.StatusQuery;
import com.zj.zjsdkplug.internal.api.RewardVerifyRequest;
import com.zj.zjsdkplug.internal.api.TradeIdRequest;
import com.zj.zjsdkplug.internal.bid.BidResolver;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.NameSanitizer;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.net.task.RequestExecutor;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.List;

public class AdUnit implements com.zj.zjsdkplug.internal.session.AdSession {
    public static final String TAG = "PA";

    /**
     * Null when the unit was built with a null loader, yet getPrice, isBidEnabled and expose
     * dereference it without a check.
     */
    public final AdStrategy config;
    /**
     * Other units from the same bid round: they receive this unit's bid result as a loss, are
     * loaded on first exposure, and are released on click.
     */
    public List<AdUnit> children;
    public AdRequestParams adInfo;
    /**
     * Held weakly so the watcher setup does not keep the activity alive; setActivity only fills it
     * when rewardEnabled is true.
     */
    public WeakReference<Activity> activityRef;
    public AdResponseHandler listener;
    public AdRequestInfo.AdParams requestInfo;
    /**
     * Lazily computed by getPrice and then cached; null means not yet computed.
     */
    public Integer price = null;
    /**
     * Set by expose and exposeBid; for non-special types it makes isAvailable return false
     * afterwards.
     */
    public boolean shown;
    public boolean bidSucceeded;
    public boolean bidFailed;
    public String slotId;
    /* 单位毫秒 */
    public final long createTime = System.currentTimeMillis();
    /**
     * All three flags are fixed at construction; the no-arg constructor and a null loader give
     * false, true and false.
     */
    public final boolean isSpecialType;
    public final boolean reportEnabled;
    public final boolean rewardEnabled;

    public AdUnit() {
        config = new AdStrategy();
        isSpecialType = false;
        reportEnabled = true;
        rewardEnabled = false;
    }

    /**
     * The handler is mandatory and is checked before any field is set, but a null loader is
     * accepted and leaves config, adInfo and requestInfo null.
     */
    public AdUnit(AbstractAdLoader loader, AdResponseHandler handler) throws InvalidParameterException {
        if (handler == null) {
            throw new InvalidParameterException("obj2 is null");
        }
        if (loader != null) {
            AdStrategy strategy = loader.requestConfig;
            config = strategy;
            adInfo = loader.tracker;
            // The stored parameters come from AdParams.copy, the same route setRequestInfo takes,
            // and later token and tradeId writes go to this stored object.
            AdRequestInfo.AdParams params = AdRequestInfo.AdParams.copy(loader.getAdParams());
            requestInfo = params;
            slotId = params.slotId;
            int platformType = params.platformType;
            // these platform types may be exposed more than once
            isSpecialType = platformType == 4 || platformType == 5 || platformType == 6 || platformType == 7;
            // Reporting is off only when extras "co" is exactly 1; the reward flag is on only when
            // "rlc" is 1, with 0 as the default.
            reportEnabled = strategy.extras.getInt("co") != 1;
            rewardEnabled = strategy.extras.getInt("rlc", 0) == 1;
        } else {
            config = null;
            adInfo = null;
            requestInfo = null;
            isSpecialType = false;
            reportEnabled = true;
            rewardEnabled = false;
        }
        // onItemLoaded runs before listener is assigned, so during that callback getListener still
        // returns null and handler notifications are skipped.
        handler.onItemLoaded(this);
        listener = handler;
    }

    public static AdUnit create() {
        return new AdUnit();
    }

    public static AdRequestInfo.AdParams getRequestInfo(AdUnit unit) {
        return unit.requestInfo;
    }

    public static AdStrategy configOf(AdUnit unit) {
        return unit.config;
    }

    public final AdStrategy getConfig() {
        return config;
    }

    @Nullable
    public final String getToken() {
        return requestInfo != null ? requestInfo.token : null;
    }

    public final int getPriority() {
        // Negative query results are clamped to zero, so -3 becomes 0 and 7 stays 7.
        return Math.max(0, ((StatusQuery.Result) StatusQuery.query(this)).get().intValue());
    }

    public final BidInfo getBidResult() {
        // Stays null when there is no handler or getMetadata throws; the throwable is swallowed.
        BidInfo bidResult = null;
        if (listener != null) {
            try {
                bidResult = listener.getMetadata();
            } catch (Throwable ignored) {
            }
        }
        return bidResult;
    }

    public final int getPrice() {
        // The price is computed once; later calls return the cached value even if the config or
        // the handler's ecpm changes.
        if (price == null) {
            // Kept at 100 when the config lookup throws, which makes the head-bidding formula
            // return ecpm2 unchanged.
            int maxRequestTimes = 100;
            try {
                maxRequestTimes = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache().getConfig(config.adType).maxRequests;
            } catch (Throwable ignored) {
            }
            if (config.extras.isHeadBidding()) {
                int expectEcpm2;
                if (listener != null) {
                    expectEcpm2 = listener.getEcpm2();
                } else {
                    expectEcpm2 = 0;
                }
                // Integer arithmetic: with maxRequests 80 and ecpm2 250 the price is 80 * 250 /
                // 100 = 200; with no handler it is 0.
                price = maxRequestTimes * expectEcpm2 / 100;
            } else {
                // Here the multiplier is applied directly: maxRequests 100 and ecpm 2 give 200,
                // and the product is truncated by the int cast.
                price = (int) (maxRequestTimes * config.ecpm);
            }
        }
        return price;
    }

    public final int getOrientation() {
        // Falls back to 1 both when there is no config and when the key is absent from extras.
        return config != null ? config.extras.getInt("orientation", 1) : 1;
    }

    /**
     * Reads the priority of the platform config paired with this unit's platform type and app id;
     * returns 0 without request info, without a matching entry, or when the lookup throws, which
     * is also logged.
     */
    public int getFloorPrice() {
        if (requestInfo != null) {
            try {
                Object second = ConfigManager.ConfigInstanceHolder.INSTANCE.checkAd(requestInfo.platformType, requestInfo.appId).second;
                if (second != null) {
                    return ((PlatformConfig) second).priority;
                }
            } catch (Throwable err) {
                Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(TAG, Log.getStackTraceString(err)));
                return 0;
            }
        }
        return 0;
    }

    public final String getSlotId() {
        return this.slotId;
    }

    public final AdResponseHandler getListener() {
        return this.listener;
    }

    public final void setRequestInfo(AdRequestInfo.AdParams loadParams) {
        this.requestInfo = AdRequestInfo.AdParams.copy(loadParams);
    }

    public final void setChildren(List<AdUnit> children) {
        this.children = children;
    }

    public final Pair<Integer, Integer> getSize() {
        // Returns the pair (pageIndex, pageSize), or (0, 0) when there is no tracker.
        return adInfo != null ? new Pair<>(adInfo.pageIndex, adInfo.pageSize) : new Pair<>(0, 0);
    }

    public final void fetchExtra() {
        // Nothing is sent without request info, config or tracker, or when the tracker has ads
        // disabled, so tradeId keeps its previous value.
        if (requestInfo == null || config == null || adInfo == null || !adInfo.adEnabled) {
            return;
        }
        // Runs asynchronously; whichever callback fires, tradeId ends up non-empty: the body,
        // "empty", or a failure description.
        RequestExecutor.getInstance().execute(new TradeIdRequest(requestInfo.appId, requestInfo.slotId, config.adType, config.placement, adInfo.toParamMap(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (TextUtils.isEmpty(body)) {
                    Logger.error("ZjSdk", Logger.formatMessage("tir", "empty"));
                    requestInfo.tradeId = "empty";
                } else {
                    requestInfo.tradeId = body;
                }
            }

            @Override
            public void onFailure(int responseCode, String msg, @Nullable Throwable e) {
                // Unknown-host failures get the exception message plus its cause's class and
                // message when present, to tell DNS problems apart in reports.
                if (e instanceof UnknownHostException) {
                    String reportMsg;
                    if (StringUtils.isNotEmpty(e.getMessage())) {
                        reportMsg = "UnknownHostException: " + e.getMessage();
                        if (e.getCause() != null && StringUtils.isNotEmpty(e.getCause().getMessage())) {
                            reportMsg += "; Caused by: " + e.getCause().getClass().getSimpleName() + ": " + e.getCause().getMessage();
                        }
                    } else {
                        reportMsg = "UnknownHostException: msg is empty";
                    }
                    requestInfo.tradeId = reportMsg;
                } else {
                    // Other failures are encoded as code-message-exception class, so code 500,
                    // message "err" and an IOException give "500-err-IOException"; with no
                    // exception the last part is "null".
                    requestInfo.tradeId = responseCode + "-" + msg + "-" + (e != null ? e.getClass().getSimpleName() : "null");
                }
            }
        }));
    }

    public final boolean isEnabled() {
        // False without a tracker.
        return adInfo != null ? adInfo.isEnabled : false;
    }

    public final boolean isBidEnabled() {
        return config.extras.isHeadBidding();
    }

    public final boolean isAvailable() {
        // an ad stays usable for 30 minutes after creation
        boolean ret = !bidFailed && (!shown || isSpecialType) && listener != null && System.currentTimeMillis() - createTime < 30 * 60 * 1000L;
        if (ret) {
            try {
                // If isReady throws, the exception is swallowed and ret keeps its earlier true
                // value.
                ret = listener.isReady();
            } catch (Throwable ignored) {
            }
        }
        return ret;
    }

    public void reportClick() {
        // Child handlers are released and the list cleared on every click, whether or not
        // reporting is enabled.
        if (children != null && !children.isEmpty()) {
            for (AdUnit adUnit : children) {
                if (adUnit.listener instanceof AdLifecycleCallback) {
                    ((AdLifecycleCallback) adUnit.listener).release();
                }
            }
            children.clear();
        }
        // With reporting disabled neither status 3 nor handler code 5 is sent.
        if (reportEnabled) {
            AdRequestInfo.reportStatus(requestInfo, config, 3, null);
            if (listener != null) {
                listener.reportError(5, 0, null, null);
            }
        }
    }

    public void reportRewardClose() {
        // Drops the activity watcher that notifyReady registered under this slot id, so no close
        // status is reported after this.
        if (rewardEnabled && requestInfo != null && StringUtils.isNotEmpty(requestInfo.slotId)) {
            ActivityTracker.SingletonHolder.getInstance().removeWatcher(requestInfo.slotId);
        }
        if (listener != null) {
            listener.reportError(9, 0, null, null);
        }
    }

    /**
     * A start always forces the status report inside reportEnd.
     */
    public void reportStart() {
        reportEnd(true);
    }

    public void expose() {
        // A non-special unit acts on the first call only; special types notify the handler again
        // on later calls, but status and frequency reports still go out just once.
        if (!shown || isSpecialType) {
            if (!shown) {
                if (children != null && !children.isEmpty()) {
                    for (AdUnit adUnit : children) {
                        if (adUnit.listener instanceof AdLifecycleCallback) {
                            ((AdLifecycleCallback) adUnit.listener).load();
                        }
                    }
                }
                // Head bidding reports status 2 with the cached price from getPrice; otherwise
                // status 2 is sent without a price.
                if (config.extras.isHeadBidding()) {
                    AdRequestInfo.reportPriceStatus(requestInfo, config, 2, getPrice());
                } else {
                    AdRequestInfo.reportStatus(requestInfo, config, 2, null);
                }
                AdFrequencyControl.reportEvent(config, 2, 0, null);
            }
            if (listener != null) {
                listener.reportError(4, 0, null, null);
            }
            shown = true;
        }
    }

    /**
     * Unlike reportClick, this is not gated by reportEnabled.
     */
    public void reportError() {
        AdRequestInfo.reportStatus(requestInfo, config, 9, null);
        if (listener != null) {
            listener.reportError(7, 0, null, null);
        }
    }

    /**
     * After release the listener is null, so later report calls skip handler notifications and
     * isAvailable returns false.
     */
    public void release() {
        // The list is only cleared here; reportClick is the method that calls release on the
        // children's handlers.
        if (children != null) {
            children.clear();
            children = null;
        }
        if (listener != null) {
            listener.onDestroy();
            listener = null;
        }
        if (activityRef != null) {
            try {
                activityRef.clear();
            } catch (Throwable ignored) {
            }
            activityRef = null;
        }
    }

    public void onPause() {
        if (listener != null) {
            listener.reportError(8, 0, null, null);
        }
    }

    public void setActivity(Activity activity) {
        // Ignored unless rewards are enabled and the activity is non-null; any earlier reference
        // is cleared and replaced.
        if (rewardEnabled && activity != null) {
            if (activityRef != null) {
                try {
                    activityRef.clear();
                } catch (Throwable ignored) {
                }
                activityRef = null;
            }
            activityRef = new WeakReference<>(activity);
        }
    }

    public void notifyReady(boolean report) {
        // Guarantees a bid-success notification with no bid info if none was sent yet;
        // notifyBidSuccess itself ignores repeats.
        if (!bidSucceeded) {
            notifyBidSuccess(null);
        }
        // Only rewarded units with a still-live activity register a watcher; it is keyed by slot
        // id and reports status 11 with the close message.
        if (rewardEnabled && activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                ActivityTracker tracker = ActivityTracker.SingletonHolder.getInstance();
                AdRequestInfo.AdParams params = requestInfo;
                // The second argument is true only for platform type 0.
                tracker.addWatcher(params.slotId, new ActivityTracker.ActivityWatcher(activity, params.platformType == 0) {
                    @Override
                    public void onActivityClosed(String msg) {
                        AdRequestInfo.reportStatus(requestInfo, config, 11, msg);
                    }
                });
            }
        }
        // Status 8 is sent only when the caller asks for it; the bid and watcher steps above
        // always run.
        if (report) {
            AdRequestInfo.reportStatus(requestInfo, config, 8, null);
        }
    }

    public final void requestReward() {
        // Skipped without config or tracker, or when ads are disabled on the tracker.
        if (config == null || adInfo == null || !adInfo.adEnabled) {
            return;
        }
        AdConfig adConfig = ConfigManager.ConfigInstanceHolder.INSTANCE.getCachedEntry();
        // -1 is sent unless the cached config has preload set, in which case the clamped priority
        // from getPriority is sent.
        int pv = -1;
        if (adConfig != null && adConfig.preload) {
            pv = getPriority();
        }
        // The trade id is read now, so it is whatever fetchExtra has stored by this point.
        RequestExecutor.getInstance().execute(new RewardVerifyRequest(requestInfo.appId, requestInfo.tradeId, requestInfo.slotId, config.adType, config.placement,
                adInfo.toParamMap(), pv,
                adInfo.protocolVersion, adInfo.highPriority,
                adInfo.highPriority ? new ResponseCallback<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        onReward(bundle);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, @Nullable Throwable e) {
                        // Failures are turned into an invalid-reward bundle so onReward receives
                        // the same shape either way; the exception text is preferred over the
                        // message.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isRewardValid", false);
                        bundle.putInt("errorCode", responseCode);
                        bundle.putString("errorMsg", e != null ? e.toString() : msg);
                        onReward(bundle);
                    }
                } : null));
    }

    public void onReward(Bundle data) {
        if (listener != null) {
            // The reward bundle is passed as the data argument under code 10.
            listener.reportError(10, 0, null, data);
        }
    }

    public final void notifyBidSuccess(BidSuccessInfo bidInfo) {
        // Only the first call acts; this unit receives the result as a win and every child the
        // same result as a loss.
        if (!bidSucceeded) {
            bidSucceeded = true;
            BidResult result = BidResolver.buildBidResult(true, this, children, bidInfo, null);
            notifyBidResult(true, result);
            if (children != null) {
                for (AdUnit adUnit : children) {
                    adUnit.notifyBidResult(false, result);
                }
            }
        }
    }

    public final void notifyBidFailed(@NonNull BidFailedReason failReason) {
        // No repeat guard: each call rebuilds the result and dispatches it again; setting
        // bidFailed makes isAvailable false from then on.
        bidFailed = true;
        BidResult result = BidResolver.buildBidResult(false, this, children, null, failReason);
        notifyBidResult(false, result);
        if (children != null) {
            for (AdUnit adUnit : children) {
                adUnit.notifyBidResult(false, result);
            }
        }
    }

    public final void notifyBidResult(boolean result, @NonNull BidResult bidRet) {
        // Bid results reach the handler only under head bidding; handler exceptions are logged
        // under TAG and not rethrown.
        if (listener != null && config != null && config.extras.isHeadBidding()) {
            try {
                listener.dispatchEvent(result, bidRet);
            } catch (Throwable err) {
                Logger.errorWithStack(TAG, "invoke bid ret error", err);
            }
        }
    }

    public void reportBidError(int errorCode, String errorMsg) {
        AdFrequencyControl.reportEvent(config, 4, errorCode, errorMsg);
    }

    public final void setToken(String token) {
        // A no-op when there is no request info.
        if (requestInfo != null) {
            requestInfo.token = token;
        }
    }

    public void onError(int result, String desc) {
        // Removes any reward watcher before reporting, so a failed ad does not later report an
        // activity close.
        if (rewardEnabled && requestInfo != null && StringUtils.isNotEmpty(requestInfo.slotId)) {
            ActivityTracker.SingletonHolder.getInstance().removeWatcher(requestInfo.slotId);
        }
        AdRequestInfo.reportError(requestInfo, config, result, desc);
        if (listener != null) {
            // The description is passed through NameSanitizer before it reaches the handler; the
            // status report gets it unsanitized.
            listener.reportError(2, result, NameSanitizer.sanitizeName(desc), null);
        }
    }

    public void attachView(View view) {
        if (listener != null) {
            // The view travels in the data argument under code 3.
            listener.reportError(3, 0, null, view);
        }
    }

    public void exposeBid(String bidId, int impType, String msg) {
        // Same gating and handler notification as expose, but the first exposure is reported
        // through reportBidStatus with the bid id, impression type and message instead of a price.
        if (!shown || isSpecialType) {
            if (!shown) {
                if (children != null && !children.isEmpty()) {
                    for (AdUnit adUnit : children) {
                        if (adUnit.listener instanceof AdLifecycleCallback) {
                            ((AdLifecycleCallback) adUnit.listener).load();
                        }
                    }
                }
                AdRequestInfo.reportBidStatus(requestInfo, bidId, impType, 2, msg, 0, null);
                AdFrequencyControl.reportEvent(config, 2, 0, null);
            }
            if (listener != null) {
                listener.reportError(4, 0, null, null);
            }
            shown = true;
        }
    }

    /**
     * The status report is sent only when forced. The handler and frequency notifications are sent
     * every time. Without request info the handler receives a null trade id.
     */
    public void reportEnd(boolean force) {
        if (force) {
            AdRequestInfo.reportStatus(requestInfo, config, 7, null);
        }
        if (listener != null) {
            // fall back to the slot id when no trade id was received
            String tid = requestInfo != null ? requestInfo.tradeId : null;
            if (TextUtils.isEmpty(tid) && requestInfo != null) {
                tid = requestInfo.slotId;
            }
            listener.reportError(6, 0, tid, null);
        }
        AdFrequencyControl.reportEvent(config, 3, 0, null);
    }
}
