/*
 * Runs one ad request for a slot on the Looper given to the constructor, with a head-bid round
 * built from the slot's strategies and a waterfall of groups popped one at a time. Each round
 * starts its loaders in parallel and tracks them in an AdChain. Loaders answer through postResult
 * and postError, which turn replies into messages, so chain updates, timeouts and decisions all
 * run in order on this handler's thread. handleMessage passes each reply to the matching chain and
 * calls dispatchNext. dispatchNext waits until neither chain is active, then picks the winning
 * item, weighs it against the next group or loads that group, and hands the ads to the callback
 * through deliver. release drops the callback, stops the thread pool and closes both chains.
 */
package com.zj.zjsdkplug.internal.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdEventListener;
import com.zj.zjsdkplug.internal.adcore.ListAdLoader;
import com.zj.zjsdkplug.internal.bid.BidCache;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.NamedThreadFactory;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.chain.AdChain;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends Handler so every message, and so every chain change, is handled one at a time on the
 * constructor's Looper.
 */
public class AdRequestHandler extends Handler {
    /**
     * Chain for the current waterfall group; loadAds closes it and replaces it each time a group
     * creates at least one loader.
     */
    @Nullable
    public AdChain secondaryChain;
    /**
     * Creates the loaders and receives the final ads or error; once release sets it to null,
     * loadAds creates no loaders and deliver does nothing.
     */
    @Nullable
    public AdLoader callback;
    /**
     * Chain for the head-bid round, with chain priority 3; it stays null if that round creates no
     * loader.
     */
    public AdChain primaryChain;
    public static final String EMPTY = "";
    public final PlatformConfig slotInfo;
    public final String posId;
    public final String requestId;
    public final AdRequestInfo.AdParams reportInfo;

    /**
     * Best primary item, kept across waterfall groups so that each later group can be weighed
     * against it.
     */
    @Nullable
    public AdChain.ChainItem currentItem;
    /**
     * Remaining primary items and pinned secondary items; deliver attaches their ads as children
     * of the delivered ads.
     */
    @Nullable
    public HashSet<AdChain.ChainItem> pendingItems;
    /**
     * Runs the loaders that are not native ads; release shuts it down and sets it to null.
     */
    @Nullable
    public ExecutorService requestExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("req", null));
    public AdEventListener reporter;
    /**
     * Created lazily by getMainHandler; volatile so the double-checked lock never hands out a
     * half-built Handler.
     */
    public volatile Handler mainHandler = null;

    /**
     * createReportInfo reads requestId and posId, so it runs only after both are set; a null
     * adToken becomes an empty position id.
     */
    public AdRequestHandler(Looper looper, AdLoader callback, PlatformConfig slotInfo) {
        super(looper);
        pendingItems = new HashSet<>();

        this.callback = callback;
        this.slotInfo = slotInfo;

        String posId = callback.adToken;
        if (posId == null) posId = "";
        this.posId = posId;

        this.requestId = callback.deviceId;
        this.reportInfo = createReportInfo();
        this.reporter = orDefaultReporter(callback.createAdapter());
    }

    /**
     * Loaders call this from any thread; the reply becomes an MSG_ADS_LOADED message and is
     * dropped once the handler's thread has ended.
     */
    public void postResult(AdStrategy request, List<AdUnit> ads) {
        if (getLooper().getThread().isAlive())
                obtainMessage(MSG_ADS_LOADED, new LoadMessage(request, ads)).sendToTarget();
    }

    /**
     * loadAds also calls this on the handler's thread, and the message is handled after loadAds
     * returns, so the new chain already exists when the failure arrives.
     */
    public void postError(AdStrategy request, int code, String message) {
        if (getLooper().getThread().isAlive())
                obtainMessage(MSG_AD_FAILED, new ErrorMessage(request, code, message)).sendToTarget();
    }

    /**
     * Double-checked locking makes sure only one main-thread Handler is created, even when several
     * threads call this at once.
     */
    public final Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * When the callback gives no sub id, the app id from the shared context is used; if that is
     * also empty, the callback's value stays.
     */
    public final AdRequestInfo.AdParams createReportInfo() {
        AdRequestInfo.AdParams params = new AdRequestInfo.AdParams();
        params.subId = callback.subId;
        if (TextUtils.isEmpty(params.subId)) {
            AdContext.AppSettingsHolder.ContextProvider ctx = AdContext.AppSettingsHolder.ContextProvider.INSTANCE;
            if (StringUtils.isNotEmpty(ctx.getAppId())) {
                params.subId = ctx.getAppId();
            }
        }

        params.key = slotInfo.key;
        params.type = slotInfo.type;
        params.deviceId = requestId;
        params.posId = posId;
        return params;
    }

    /**
     * Pops the group, so slotInfo.groups shrinks by one each round; the group's level becomes the
     * round timeout in milliseconds and its priority the chain priority. With no groups left,
     * deliver(null) reports the no-match error.
     */
    @WorkerThread
    public final void loadNext() {
        if (slotInfo.groups == null || slotInfo.groups.isEmpty()) {
            deliver(null);
        } else {
            AdGroup group = slotInfo.groups.pop();
            loadAds(group.strategies, group.level, group.priority, false);
        }
    }

    /**
     * Queued messages are removed first, so no queued reply or timeout runs against the fields
     * that are set to null below.
     */
    public void release() {
        removeCallbacksAndMessages(null);

        callback = null;

        if (requestExecutor != null) {
            try {
                requestExecutor.shutdownNow();
            } catch (Throwable ignore) {}
            requestExecutor = null;
        }

        if (mainHandler != null) {
            try {
                mainHandler.removeCallbacksAndMessages(null);
            } catch (Throwable ignore) {}
            mainHandler = null;
        }

        if (this.reporter != null) {
            this.reporter = null;
        }

        if (this.primaryChain != null) {
            this.primaryChain.close();
            this.primaryChain = null;
        }

        if (this.secondaryChain != null) {
            this.secondaryChain.close();
            this.secondaryChain = null;
        }

        this.currentItem = null;
        if (this.pendingItems != null) {
            this.pendingItems.clear();
            this.pendingItems = null;
        }
    }

    /**
     * Handles four message kinds: start, loader success, loader failure and round timeout. A
     * strategy marked as preloaded goes to the primary chain, any other to the secondary chain.
     */
    @Override
    @WorkerThread
    public void handleMessage(@NonNull Message msg) {
        AdChain chain;
        // Starts both rounds together: head bidding with a fixed 3000 ms timeout and chain
        // priority 3, and the first waterfall group.
        if (msg.what == MSG_START) {
            boolean strategiesEmpty;
            boolean groupsEmpty;
            if (slotInfo.strategies == null || slotInfo.strategies.isEmpty()) {
                strategiesEmpty = true;
            } else {
                strategiesEmpty = false;
            }
            if (slotInfo.groups == null || slotInfo.groups.isEmpty()) {
                groupsEmpty = true;
            } else {
                groupsEmpty = false;
            }
            // With no head-bid strategies an empty primary chain is still created, so dispatchNext
            // finds a chain rather than null.
            if (strategiesEmpty) {
                this.primaryChain = new AdChain(Collections.EMPTY_LIST, 3);
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(EMPTY);
                logMessage.append(slotInfo.key);
                logMessage.append(".list is empty");
                Logger.logChunked("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
            } else {
                loadAds(slotInfo.strategies, 3000, 3, true);
            }
            if (groupsEmpty) {
                this.secondaryChain = new AdChain(Collections.EMPTY_LIST, 3);
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(EMPTY);
                logMessage.append(slotInfo.key);
                logMessage.append(".list.isEmpty() = true");
                Logger.logChunked("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
                // no waterfall round: it times out at once, after the head-bid replies already queued
                sendMessage(obtainMessage(MSG_TIMEOUT, false));
            } else {
                loadNext();
            }
        } else if (msg.what == MSG_ADS_LOADED) {
            if (msg.obj instanceof LoadMessage) {
                boolean result = false;
                LoadMessage loadMessage = (LoadMessage) msg.obj;
                AdStrategy strategy = loadMessage.request;
                // The priority is the highest ad price in the reply, for example 120 for prices
                // 120 and 80.
                int priority = LoadMessage.priorityOf(loadMessage);
                // A chain that is no longer active (already timed out or reset) gets no update,
                // and result stays false.
                if (strategy.isPreloaded()
                        && (chain = this.primaryChain) != null
                        && chain.isActive()) {
                    result = this.primaryChain.tryExpose(strategy, LoadMessage.adsOf(loadMessage), priority);
                } else if (!strategy.isPreloaded() && this.secondaryChain != null
                        && this.secondaryChain.isActive()) {
                    result = this.secondaryChain.tryExpose(strategy, LoadMessage.adsOf(loadMessage), priority);
                }

                // The reporter is told about every reply, including whether the chain accepted it.
                if (this.reporter != null) {
                    this.reporter.onAdFailedDetailed(reportInfo, strategy, priority, result,
                            LoadMessage.adNameOf(loadMessage));
                }

                // Only an accepted reply can change the outcome, so only then is a new decision
                // tried; late replies are logged and ignored.
                if (result) {
                    dispatchNext();
                } else {
                    StringBuilder logMessage = new StringBuilder();
                    logMessage.append(EMPTY);
                    logMessage.append(EMPTY);
                    logMessage.append("[");
                    logMessage.append(strategy.placement);
                    logMessage.append("].timeout, ignore");
                    Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
                }
            } else {
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(EMPTY);
                logMessage.append("instanceof error");
                Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
            }
        } else if (msg.what == MSG_AD_FAILED) {
            if (msg.obj instanceof ErrorMessage) {
                ErrorMessage error = (ErrorMessage) msg.obj;
                AdStrategy request = error.request;

                if (this.reporter != null) {
                    // The failure is reported before the chain check, so failures that arrive
                    // after a timeout are still recorded.
                    this.reporter.onAdFailed(reportInfo, request, error.code, error.message);
                }

                boolean result = false;
                if (request.isPreloaded()
                        && (chain = this.primaryChain) != null
                        && chain.isActive()) {
                    // Marks the placement as answered so the chain no longer waits for it.
                    result = this.primaryChain.tryConsume(request.placement);
                } else if (!request.isPreloaded() && this.secondaryChain != null
                        && this.secondaryChain.isActive()) {
                    result = this.secondaryChain.tryConsume(request.placement);
                }

                if (result) {
                    dispatchNext();
                } else {
                    StringBuilder logMessage = new StringBuilder();
                    logMessage.append(EMPTY);
                    logMessage.append(EMPTY);
                    logMessage.append("[");
                    logMessage.append(request.placement);
                    logMessage.append("].timeout, ignore");
                    Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
                }
            } else {
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(EMPTY);
                logMessage.append("instanceof error");
                Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
            }
        } else if (msg.what == MSG_TIMEOUT && (msg.obj instanceof Boolean)) {
            boolean isPrimary = (boolean) msg.obj;
            StringBuilder logMessage = new StringBuilder();
            logMessage.append(EMPTY);
            logMessage.append(slotInfo.key);
            logMessage.append(".");
            logMessage.append(isPrimary ? EMPTY : EMPTY);
            logMessage.append(EMPTY);
            Logger.logChunked("ZjSdk", Logger.formatMessage(EMPTY, logMessage.toString()));
            // Only a chain that is still waiting is reset; a round that has already finished is
            // left alone.
            if (isPrimary && (chain = this.primaryChain) != null && chain.isActive()) {
                this.primaryChain.reset();
            } else if (!isPrimary && (chain = this.secondaryChain) != null && chain.isActive()) {
                this.secondaryChain.reset();
            }
            // Autoboxed true and false are the shared Boolean.TRUE and Boolean.FALSE instances,
            // and Handler matches the payload by identity, so this removes any other timeout
            // queued for the same round.
            removeMessages(MSG_TIMEOUT, msg.obj);
            dispatchNext();
        }
    }

    /**
     * Builds one loader per strategy, builds the round's chain from the placements that got a
     * loader, starts those loaders and queues the round timeout.
     */
    @WorkerThread
    public final void loadAds(LinkedList<AdStrategy> strategies, long timeout, int priority, boolean isPrimaryTask) {
        // A zero or negative timeout, for example a group level of 0, falls back to 3500 ms.
        if (timeout <= 0) {
            timeout = 3500;// default timeout
        }

        List<String> mIdList = new ArrayList<>();
        List<LoadTask> tasks = new ArrayList<>();
        AbstractAdLoader loader;
        for (AdStrategy strategy : strategies) {
            loader = null;
            if (callback != null) {
                // With preloading on, bids cached by an earlier request for this placement are
                // served through a ListAdLoader instead of a new request.
                if (slotInfo.needPreload) {
                    List<AdUnit> list = BidCache.takeBids(strategy.placement);

                    if (list != null && !list.isEmpty()) {
                        try {
                            loader = new ListAdLoader(list, strategy, this);
                        } catch (Throwable t) {
                            Logger.warnWithStackStrict(EMPTY, "newInstance error", t);
                        }
                    }
                }

                // Falls back to a fresh loader when there are no cached bids or the ListAdLoader
                // could not be built; a throwing requestAd is logged, and the strategy then counts
                // as failed.
                if (loader == null) {
                    try {
                        loader = callback.requestAd(strategy, this);
                    } catch (Throwable t) {
                        Logger.warnWithStackStrict(EMPTY, "newInstance error", t);
                    }
                }
            }

            // Only placements that got a loader join the chain; each one without a loader gets a
            // failure message.
            if (loader != null) {
                mIdList.add(strategy.placement);
                tasks.add(new LoadTask(loader));
                if (this.reporter != null) {
                    this.reporter.onAdLoaded(reportInfo, strategy);
                }
            } else {
                postError(strategy, ErrorCodes.errorCode992005, EMPTY);
            }
        }

        // When no loader was created, the waterfall moves straight to the next group, while the
        // head-bid round just returns without a chain or timeout.
        if (tasks.isEmpty()) {
            if (!isPrimaryTask) {
                loadNext();
            }
            return;
        }

        // Head bidding always uses chain priority 3; a waterfall chain uses its group's priority.
        if (isPrimaryTask) {
            this.primaryChain = new AdChain(mIdList, 3);
        } else {
            if (this.secondaryChain != null) {
                this.secondaryChain.close();
            }
            this.secondaryChain = new AdChain(mIdList, priority);
        }

        // Native-ad loaders run on the main thread and all others on the thread pool.
        for (LoadTask task : tasks) {
            if (LoadTask.isReadyStatic(task)) {
                getMainHandler().post(task);
            } else {
                requestExecutor.execute(task);
            }
        }
        // The payload records which round the timeout belongs to, so a timeout for one round does
        // not cancel the other's.
        sendMessageDelayed(obtainMessage(MSG_TIMEOUT, isPrimaryTask), timeout);
    }

    /**
     * Called after every accepted reply and every timeout; it acts only when both chains have
     * stopped waiting.
     */
    @WorkerThread
    public final void dispatchNext() {
        boolean primaryActive;
        if (this.primaryChain != null && this.primaryChain.isActive()) {
            primaryActive = true;
        } else {
            primaryActive = false;
        }

        boolean secondaryActive;
        if (this.secondaryChain != null && this.secondaryChain.isActive()) {
            secondaryActive = true;
        } else {
            secondaryActive = false;
        }

        // remove timeout if not active
        if (!primaryActive) {
            removeMessages(MSG_TIMEOUT, true);
        }
        if (!secondaryActive) {
            removeMessages(MSG_TIMEOUT, false);
        }

        // While either chain is still active, nothing is decided and later messages call this
        // again.
        if (!primaryActive && !secondaryActive) {
            // The primary chain is drained only once: its first item becomes currentItem and the
            // rest wait in pendingItems for later rounds.
            if (this.currentItem == null && this.primaryChain != null) {
                LinkedList<AdChain.ChainItem> list = this.primaryChain.takeAll();
                if (list != null && !list.isEmpty()) {
                    this.currentItem = list.pop();
                    if (!list.isEmpty()) {
                        this.pendingItems.addAll(list);
                    }
                }
            }

            AdChain.ChainItem second = null; // secondary
            if (this.secondaryChain != null) {
                LinkedList<AdChain.ChainItem> list = this.secondaryChain.takeAll();
                if (list != null && !list.isEmpty()) {
                    second = list.pop();

                    if (!list.isEmpty()) {
                        // Pinned extras go to pendingItems; others that pass AdChain.isValid are
                        // stored in BidCache for a later request when preloading is on, and the
                        // rest are dropped.
                        for (AdChain.ChainItem item : list) {
                            if (item.pinned) {
                                this.pendingItems.add(item);
                            } else if (slotInfo.needPreload
                                    && AdChain.isValid(item.mode, item.priority)) {
                                BidCache.putBids(item.key, item.ads);
                            }
                        }
                    }
                }
            }

            // On equal priority the primary item wins, for example 50 against 50 delivers
            // currentItem.
            if (this.currentItem != null && second != null) {// 同时
                deliver(this.currentItem.priority >= second.priority ? this.currentItem : second);
            } else if (this.currentItem != null) { // 只有主
                // The primary item is weighed against the next group's weight times 100, for
                // example weight 0.5 gives 50, so an item at priority 40 makes the next group load
                // while one at 50 is delivered. With no group left the bar is 0.
                AdChain.ChainItem temp = this.currentItem;
                int groupPriority = 0;

                if (slotInfo.groups != null && !slotInfo.groups.isEmpty()) {
                    AdGroup group = slotInfo.groups.getFirst();
                    groupPriority = (int) (group.weight * 1.E2F);
                }

                if (temp.priority >= groupPriority) {
                    deliver(temp);
                } else {
                    // currentItem is kept, so after the next group finishes it is weighed again
                    // against that group's best item.
                    loadNext();
                }
            } else if (second != null) { // 只有次
                deliver(second);
            } else {
                // With no item from either chain, the next group is tried; loadNext reports the
                // no-match error when none remain.
                loadNext();
            }
        }
    }

    /**
     * A null item or an item without ads sends the error to the callback; otherwise the ads are
     * posted, and nothing is sent once release has run.
     */
    @WorkerThread
    public final void deliver(@Nullable AdChain.ChainItem item) {
        if (callback != null) {
            List<AdUnit> ads = item != null ? item.ads : null;
            if (ads == null || ads.isEmpty()) {
                callback.postError(ErrorCodes.errorCode992003, "未匹配到合适广告，请稍后重试");
            } else {
                // Every delivered ad gets the same list of children built from all pending items.
                if (this.pendingItems != null && !this.pendingItems.isEmpty()) {
                    List<AdUnit> pendingAds = collectItems(this.pendingItems);
                    for (AdUnit ad : ads) {
                        ad.children = pendingAds;
                    }
                }
                callback.postAds(ads);
            }
        }
    }

    /**
     * Flattens the ads of all items into one new list; HashSet order is unspecified, so the order
     * of the children is not fixed.
     */
    @NonNull
    public final List<AdUnit> collectItems(@NonNull HashSet<AdChain.ChainItem> items) {
        List<AdUnit> result = new ArrayList<>();
        if (!items.isEmpty()) {
            Iterator<AdChain.ChainItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                result.addAll(iterator.next().ads);
            }
        }
        return result;
    }

    /**
     * Wraps one loader so it can run on either the main thread or the thread pool.
     */
    public static class LoadTask implements Runnable {

        public final AbstractAdLoader ad;

        public LoadTask(AbstractAdLoader ad) {
            this.ad = ad;
        }

        /**
         * A native-ad loader is ready for the main thread; a task without a loader is not.
         */
        public final boolean isReady() {
            if (this.ad != null) {
                return this.ad.isNativeAd();
            }
            return false;
        }

        public static boolean isReadyStatic(LoadTask task) {
            return task.isReady();
        }

        @Override
        public void run() {
            // A loader that is no longer attached is skipped, so it never starts a load.
            if (ad.isAttached()) {
                ad.load2();
            }
        }
    }

    /***** 事件上报辅助类  */

    public static class SourcedReporter implements AdEventListener {

        /**
         * Source id added to each record written through AdRequestInfo, so this listener's events
         * carry their source.
         */
        public final String sourceId;

        public SourcedReporter(String sourceId) {
            this.sourceId = sourceId;
        }

        /**
         * Sends only the result event to frequency control; the code, accept flag and ad name are
         * not used.
         */
        @Override
        public void onAdFailedDetailed(AdRequestInfo.AdParams params, AdStrategy strategy, int code,
                                       boolean refreshList, String adName) {
            AdFrequencyControl.reportEvent(strategy, 1, 0, null);
        }

        /**
         * Records the load under the source id, then sends the load event to frequency control.
         */
        @Override
        public void onAdLoaded(AdRequestInfo.AdParams params, AdStrategy strategy) {
            AdRequestInfo.recordSourced(params, sourceId, strategy.adType);
            AdFrequencyControl.reportEvent(strategy, 0, 0, null);
        }

        @Override
        public void onAdFailed(AdRequestInfo.AdParams params, AdStrategy strategy,
                               int code, String message) {
            AdRequestInfo.recordSourcedFailure(params, sourceId, strategy.adType, code, message);
        }
    }

    /**
     * Listener used when the callback supplies none; it writes records through AdRequestInfo and
     * events through AdFrequencyControl.
     */
    public static final class DefaultReporter implements AdEventListener {

        @Override
        public void onAdFailedDetailed(AdRequestInfo.AdParams params, AdStrategy strategy, int code, boolean refreshList, String adName) {
            if (strategy.extras.isEnabled()) {
                AdRequestInfo.recordDetailedFailure(params, strategy, code, refreshList, adName);
                // Negative prices are clamped, for example -5 becomes 0 before the AdChain.isValid
                // check picks flag 11 or 12.
                final int price = Math.max(0, strategy.extras.getPrice());
                int flag = AdChain.isValid(price, code) ? 11 : 12;
                AdFrequencyControl.reportEvent(strategy, 1, flag, null);
            } else {
                AdFrequencyControl.reportEvent(strategy, 1, 0, null);
            }
        }

        /**
         * Writes the load into the report params, then sends the load event.
         */
        @Override
        public void onAdLoaded(AdRequestInfo.AdParams params, AdStrategy strategy) {
            AdRequestInfo.applyLoaded(params, strategy);
            AdFrequencyControl.reportEvent(strategy, 0, 0, null);
        }

        @Override
        public void onAdFailed(AdRequestInfo.AdParams params, AdStrategy strategy, int code, String message) {
            AdRequestInfo.recordFailure(params, strategy, code, message);
        }
    }

    /**
     * Keeps the callback's listener when it gives one, so handleMessage and loadAds can call the
     * reporter without a null check until release.
     */
    public final AdEventListener orDefaultReporter(AdEventListener reporter) {
        return (reporter == null) ? new DefaultReporter() : reporter;
    }

    /***** 请求消息体  */

    public static final class ErrorMessage {
        /**
         * The strategy whose load failed, with the code and message sent to the reporter.
         */
        public final AdStrategy request;
        public final int code;
        public final String message;

        public ErrorMessage(AdStrategy request, int code, String message) {
            this.request = request;
            this.code = code;
            this.message = message;
        }

        public static AdStrategy requestOf(ErrorMessage msg) {
            return msg.request;
        }

        public static int codeOf(ErrorMessage msg) {
            return msg.code;
        }

        public static String messageOf(ErrorMessage msg) {
            return msg.message;
        }
    }

    /**
     * Carries one loader's ads together with their strategy from the loader's thread to
     * handleMessage.
     */
    public static final class LoadMessage {
        public final List<AdUnit> ads;
        public final AdStrategy request;

        public LoadMessage(AdStrategy request, List<AdUnit> ads) {
            this.request = request;
            this.ads = ads;
        }

        /**
         * Uses the first ad's token as the name; no ads, a null first ad, a null token or a thrown
         * error all give an empty string.
         */
        public final String getAdName() {
            try {
                if (this.ads != null && !this.ads.isEmpty()) {
                    AdUnit ad = this.ads.get(0);
                    if (ad != null) {
                        String name = ad.getToken();
                        return name != null ? name : "";
                    }
                }
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
            return "";
        }

        /**
         * Cached result of getPriority; null until the first call.
         */
        public Integer code;
        /**
         * The highest price among the ads, computed once and then cached. It starts at 0, so
         * prices 120, 80 and -10 give 120, while only negative prices or no ads give 0.
         */
        public final int getPriority() {
            if (code != null) {
                return code;
            }
            code = 0;
            if (ads != null && !ads.isEmpty()) {
                for (AdUnit ad : ads) {
                    int price = ad.getPrice();
                    if (code < price) code = price;
                }
            }
            return code;
        }

        public static AdStrategy requestOf(LoadMessage msg) {
            return msg.request;
        }

        public static int priorityOf(LoadMessage msg) {
            return msg.getPriority();
        }

        /**
         * Returns the raw list exactly as the loader passed it in.
         */
        public static List adsOf(LoadMessage msg) {
            return msg.ads;
        }

        public static String adNameOf(LoadMessage msg) {
            return msg.getAdName();
        }
    }

    /***** 常量定义  */

    private static final int MSG_START = 1; // 开始加载
    /**
     * Values of what that handleMessage switches on; the timeout message also carries its round as
     * a Boolean payload.
     */
    private static final int MSG_ADS_LOADED = 2; // 广告加载结果
    private static final int MSG_AD_FAILED = 3; // 广告失败
    private static final int MSG_TIMEOUT = 4; // 加载广告超时
}
