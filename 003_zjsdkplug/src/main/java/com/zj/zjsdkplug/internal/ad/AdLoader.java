/*
 * Runs one ad load for a placement id and ad type. load() asks the server for the placement
 * config, and handleResponse() checks the answer with ConfigManager. It then either reports an
 * error or calls startRequest(), which starts a dedicated HandlerThread where AdRequestHandler
 * does the work. Worker threads send results back through postAds() and postError(), which queue
 * messages on a main-looper Handler, and MessageCallback turns them into onAdsLoaded() or
 * onError() on the UI thread. After the first message it handles, MessageCallback calls release(),
 * which tears down the activity reference, handler, request thread and request handler, so a
 * loader delivers one outcome.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdEventListener;
import com.zj.zjsdkplug.internal.adloader2.AdMarker;
import com.zj.zjsdkplug.internal.api.AdRequest2;
import com.zj.zjsdkplug.internal.bid.BidCache;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config3.AdExtras;
import com.zj.zjsdkplug.internal.config3.AdGroup;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.dsp.DspAdapter;
import com.zj.zjsdkplug.internal.net.task.RequestExecutor;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.log.Base64Utils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载类.
 *
 */
@SuppressWarnings("rawtypes,unchecked")
abstract public class AdLoader {

    @SuppressWarnings("WeakerAccess")
    static public final String logTag = "AL3";

    /**
     * Held softly, and only when the activity passed in was not already finishing; otherwise it
     * stays null, so readers must null-check it.
     */
    @Nullable
    public SoftReference<Activity> activityRef;

    /**
     * Created by startRequest() on the request thread's looper and released in release(), which
     * swallows any exception this throws.
     */
    public AdRequestHandler requestHandler;

    /**
     * Main-looper handler that dispatches to callback; release() sets it to null, after which
     * postAds() and postError() silently drop their results.
     */
    public Handler mainHandler;

    public HandlerThread requestThread;

    /**
     * Installed on requestThread by startRequest(); reportError() clears it before posting.
     */
    public UncaughtHandler errorHandler;

    /**
     * Shared with mainHandler; its owner link is what limits delivery to a single result.
     */
    public MessageCallback callback = new MessageCallback(this);

    public final int adTypeId;

    public final String posId;
    /**
     * Never null: the constructor turns a null subId into an empty string.
     */
    @NonNull
    public final String subId;

    /**
     * Taken from the resolved config's extra in handleResponse(), or empty when that is null;
     * nothing sets it on the buildRequest() path.
     */
    public String adToken;
    public String deviceId;

    public AdLoader(@NonNull String posId, int adTypeId) {
        this(posId, adTypeId, null, null);
    }

    public AdLoader(@NonNull String posId, int adTypeId, @Nullable Activity activity) {
        this(posId, adTypeId, null, activity);
    }

    public AdLoader(@NonNull String posId, int adTypeId, @Nullable String subId) {
        this(posId, adTypeId, subId, null);
    }

    /**
     * The other three constructors all funnel here. The main handler is created up front, so
     * errors can be posted before any request thread exists.
     */
    public AdLoader(@NonNull String posId, int adTypeId, @Nullable String subId, @Nullable Activity activity) {
        this.posId = posId;
        this.adTypeId = adTypeId;
        this.subId = subId == null ? "" : subId;

        if (null != activity && !activity.isFinishing()) {
            activityRef = new SoftReference<>(activity);
        }

        deviceId = Base64Utils.encodeUtf8(PrefsStore.InstanceHolder.INSTANCE.getUuid());

        mainHandler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * 创建可选的适配器.
     *
     * @return 默认null
     */
    public AdEventListener createAdapter() {
        return null;
    }

    /**
     * 请求广告
     */
    public final void load() {
        Logger.logChunked("ZjSdk", Logger.formatMessage(logTag, "onLoad[" + adTypeId + "] " + posId));
        // A response whose type or key differs from this loader's own is treated like a failure.
        // Both paths fall back to handleResponse(null), which makes ConfigManager check by
        // adTypeId and posId instead of by a server config.
        AdRequest2 request = new AdRequest2(posId, subId, new ResponseCallback<PlatformConfig>() {
            @Override
            public void onSuccess(PlatformConfig content) {
                if (null == content
                        || adTypeId != content.type
                        || !posId.equals(content.key)) {
                    Logger.logWarnDebugFlag("ZjSdk",
                            Logger.formatMessage(logTag,
                                    "request error:" + (content == null ? null : "[" + content.type + "] " + content.key)));
                    handleResponse(null);
                } else {
                    handleResponse(content);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, @Nullable Throwable cause) {
                Logger.logChunked("ZjSdk",
                        Logger.formatMessage(logTag, "of:" + errorCode + "-" + errorMessage));
                handleResponse(null);
            }
        });

        // Returns at once; the subclass hears the outcome only later, through handleResponse() and
        // the main handler.
        RequestExecutor.getInstance().execute(request);
    }

    /**
     * Each resource is nulled after teardown, so a second call does nothing. Removing all
     * callbacks and messages before nulling mainHandler drops any result that is still queued.
     */
    @CallSuper
    public void release() {
        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (null != callback) {
            callback = null;
        }
        if (null != requestThread) {
            try {
                // quitSafely lets messages that are already due finish before the looper stops.
                // Throwables are ignored so the rest of the teardown still runs.
                requestThread.quitSafely();
            } catch (Throwable e) {
                // ignored
            }
            requestThread = null;
        }
        if (null != requestHandler) {
            try {
                requestHandler.release();
            } catch (Throwable e) {
                // ignored
            }
            requestHandler = null;
        }
    }

    /**
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    @UiThread
    abstract public void onError(int errorCode, @NonNull String errorMessage);

    /**
     * Goes through the main handler rather than calling onError() directly, so the subclass hears
     * about errors on the UI thread and at most once.
     */
    public void notifyError(int errorCode, @NonNull String errorMessage) {
        postError(errorCode, errorMessage);
    }

    /**
     * 重置广告key
     */
    static public void initSdk(AdStrategy strategy) {
        // Only strategies whose extras carry init == 1 trigger a re-init with their app_id and
        // app_key. Any throwable from that call is logged with its stack trace and swallowed, so
        // it does not reach the caller.
        if (strategy != null && strategy.extras != null) {
            if (strategy.extras.getInt("init") == 1) {
                String ap = strategy.extras.getString("app_id");
                String ak = strategy.extras.getString("app_key");
                try {
                    ConfigManager.ConfigInstanceHolder.INSTANCE.getCache().reinitAd(strategy.adType, ap, ak);
                } catch (Throwable e) {
                    Logger.logWarnDebugFlag("ZjSdk",
                            Logger.formatMessage(logTag, Log.getStackTraceString(e)));
                }
            }
        }
    }

    /**
     * An ad of this source is about to show: its leftover bids are dropped so that they are not
     * offered again.
     */
    static public void onShow(AdStrategy strategy) {
        if (strategy != null) {
            BidCache.takeBids(strategy.placement);
        }
    }

    /**
     * 请求广告
     *
     * @param strategy  广告策略
     * @param handler   处理器
     */
    @WorkerThread
    abstract public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler handler);

    @WorkerThread
    public final void reportError(@NonNull String msg) {
        // Clearing errorHandler drops the loader's link to the handler. UncaughtHandler calls this
        // with the exception text, which is reported as error 992001.
        errorHandler = null;
        postError(ErrorCodes.errorCode992001, msg);
    }

    @WorkerThread
    public final void postError(int code, String msg) {
        if (null != mainHandler) {
            // what 1 carries the error code in arg1 and the message in obj, matching how
            // MessageCallback.handleMessage() unpacks it.
            mainHandler.obtainMessage(1, code, 0, msg).sendToTarget();
        }
    }

    @WorkerThread
    public final void postAds(@NonNull List<AdUnit> dataList) {
        if (null != mainHandler) {
            // what 0 carries the list in obj; MessageCallback turns an empty list into error
            // 992003 on the main thread.
            mainHandler.obtainMessage(0, dataList).sendToTarget();
        }
    }

    /**
     * @param dataList 广告数据
     */
    @UiThread
    abstract public void onAdsLoaded(@NonNull List<AdUnit> dataList);

    /**
     * Builds a config locally, without a server answer: one group holding one strategy for type 10
     * keyed by posId, with extras app_id and init_switch = 1, and an empty top-level strategy
     * list. DspAdapter is initialised with the app id first.
     */
    public final PlatformConfig buildRequest() {
        final String appId = AdContext.AppSettingsHolder.ContextProvider.getAppId();
        DspAdapter.init(appId);

        PlatformConfig wrapper = new PlatformConfig();
        wrapper.key = posId;
        wrapper.type = adTypeId;
        wrapper.strategies = new LinkedList<>();
        wrapper.groups = new LinkedList<>();
        AdGroup group = new AdGroup();
        AdStrategy adStrategy = new AdStrategy();
        adStrategy.placement = posId;
        // Same platform number 10 whose support handleResponse() checks before it takes this path.
        adStrategy.adType = 10;
        // 广告属性扩展，部分动态配置.
        JSONObject extData = new JSONObject();
        // JSONObject.put() throws only for a null name or a non-finite number, so this catch is
        // not expected to run with these literal keys.
        try {
            extData.put("app_id", appId);
            extData.put("init_switch", 1);
        } catch (JSONException e) {
            // ignored
        }
        adStrategy.extras = new AdExtras(extData);

        group.strategies.add(adStrategy);

        wrapper.groups.add(group);

        return wrapper;
    }

    /**
     * Maps the ConfigManager result code to an action. Code 0 falls back to buildRequest() when
     * platform 10 is supported and this loader is an AdMarker; otherwise it resets the init state
     * and reports 990004. Codes 1 and 2 report a missing placement or a type mismatch, and code 3
     * starts a request with the resolved config.
     */
    public final void handleResponse(@Nullable PlatformConfig content) {
        Pair<Integer, PlatformConfig> result;
        if (null == content) {
            result = ConfigManager.ConfigInstanceHolder.INSTANCE.checkAd(adTypeId, posId);
        } else {
            result = ConfigManager.ConfigInstanceHolder.INSTANCE.checkAd(content);
        }
        switch (result.first) {
            case 0:
                if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(10) && this instanceof AdMarker) {
                    startRequest(buildRequest());
                } else {
                    AdContext.AppSettingsHolder.ContextProvider.resetInitState();
                    notifyError(ErrorCodes.errorCode990004, "初始化失败，请重新初始化SDK");
                }
                break;
            case 1:
                notifyError(ErrorCodes.errorCode991001, "未找到广告位，请检查调用的广告位是否正确");
                break;
            case 2:
                Logger.logInfo("ZjSdk",
                        Logger.formatMessage(logTag, "AD_TYPE_NOT_MATCHED [" + adTypeId + "]: " + posId));
                notifyError(ErrorCodes.errorCode991002, "广告类型不匹配，请检查广告位类型与请求的方法");
                break;
            case 3:
                final PlatformConfig pc = result.second;
                // A config counts as empty only when both groups and strategies are null or empty,
                // so one with no groups but one strategy still goes ahead. For an empty or null
                // config, loaded picks the message: null or never loaded gives 991005, loaded but
                // empty gives 991003.
                if (null == pc
                        || ((null == pc.groups || pc.groups.isEmpty())
                            && (null == pc.strategies || pc.strategies.isEmpty()))) {
                    if (null == pc || !pc.loaded) {
                        notifyError(ErrorCodes.errorCode991005, "没有匹配的适配器，请检查依赖项");
                    } else {
                        notifyError(ErrorCodes.errorCode991003, "广告数据为空，请稍后重新请求，不要频繁重复请求广告");
                    }
                    break;
                }

                Logger.logChunked("ZjSdk",
                        Logger.formatMessage(logTag, String.format(Locale.getDefault(), "[%d:%s] load-%d-%d",
                                adTypeId, posId, pc.strategies!=null?pc.strategies.size():0, pc.groups!=null?pc.groups.size():0)));
                this.adToken = pc.extra == null ? "" : pc.extra;

                startRequest(pc);

                break;
        }
    }

    /**
     * Each call makes a fresh request thread named after the config key and stores it in
     * requestThread, so release() can later quit it. The uncaught-exception handler is set before
     * start(), so an exception in the first message is already caught.
     */
    public void startRequest(PlatformConfig pc) {
        requestThread = new HandlerThread(ZjSdk.class.getName() + "-req-" + pc.key);
        requestThread.setUncaughtExceptionHandler(errorHandler = new UncaughtHandler(this));
        requestThread.start();
        // getLooper() blocks until the started thread has prepared its looper, so start() must
        // come before it.
        requestHandler = new AdRequestHandler(requestThread.getLooper(), this, pc);
        requestHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * 回调消息对接类
     */
    static public class MessageCallback implements Handler.Callback {

        /**
         * Set to null after the first handled message, which turns every later message into a
         * no-op.
         */
        public AdLoader owner;

        public MessageCallback(AdLoader owner) {
            this.owner = owner;
        }

        /**
         * Releases the loader and drops the link, so release() runs at most once through this
         * callback.
         */
        public final void releaseOwner() {
            if (null != owner) {
                owner.release();
                owner = null;
            }
        }

        /**
         * Runs on the main looper. A what-0 message is accepted only if obj is a non-empty List
         * whose first element is an AdUnit; the other elements are not checked. For any message,
         * the owner is released afterwards while still set, and true marks the message as handled.
         */
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (owner != null) {
                if (0 == msg.what) {
                    if (!(msg.obj instanceof List) || ((List) msg.obj).isEmpty() || !(((List) msg.obj).get(0) instanceof AdUnit)) {
                        owner.onError(ErrorCodes.errorCode992003, "未匹配到合适广告，请稍后重试");
                    } else {
                        owner.onAdsLoaded((List) msg.obj);
                    }
                } else if (1 == msg.what) {
                    int code = msg.arg1;
                    String errMsg = (String) msg.obj;
                    owner.onError(code, errMsg);
                }
                releaseOwner();
            }
            return true;
        }

    }

    /**
     * 线程异常捕获
     */
    static public class UncaughtHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Cleared after the first report, so later exceptions on the thread are logged but not
         * reported.
         */
        public AdLoader owner;

        public UncaughtHandler(AdLoader owner) {
            this.owner = owner;
        }

        @Override
        public void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
            // With Logger.debugFlag set, the full stack is logged under the thread name; otherwise
            // the throwable goes only to logThrowable.
            if (Logger.debugFlag) {
                Logger.errorWithStack("OnUncaughtException", thread.getName(), e);
            } else {
                Logger.logThrowable(e);
            }
            if (null != owner) {
                String msg = e.getMessage();
                // Falls back to the exception's simple class name when StringUtils.isNotEmpty
                // rejects its message.
                owner.reportError(!StringUtils.isNotEmpty(msg) ? e.getClass().getSimpleName() : msg);
                owner = null;
            }
        }

    }

}
