/*
 * Holds process-wide SDK state in one shared instance, AppSettingsHolder.instance, and drives SDK
 * init. initAndStart copies the ConfigStore fields, runs applyConfig and a config refresh, and
 * marks init as in progress. The result comes later through ContextProvider.prepare, which calls
 * markInitSuccess, or ContextProvider.reportError, which calls notifyInitFailed; each fires the
 * stored start and init listeners and then clears them. initWithoutStart only records the fields
 * and saves the config, and start(listener) applies it later. initWithCallback starts init lazily
 * from the stored config file. The volatile initSucceeded and initializing flags are read without
 * the lock for a fast answer and read again inside it.
 */
package com.zj.zjsdkplug.internal.sdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.activitytrack.ActivityTracker;
import com.zj.zjsdkplug.internal.adconfig.AdConfigManager;
import com.zj.zjsdkplug.internal.api.InitRequest;
import com.zj.zjsdkplug.internal.bridge.AdDispatcher;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.config2.ConfigStore;
import com.zj.zjsdkplug.internal.config2.ExtraConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.net.task.RequestExecutor;
import com.zj.zjsdkplug.internal.log.ConfigFile;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.reflect.Method;

public class AdContext {
   /**
    * The same code is reused by the three aliases below and returned by getVersionCode.
    */
   public static final int SDK_VERSION_CODE = 2058007;
   public static final int VERSION = SDK_VERSION_CODE;
   public static final int PLUGIN_VERSION = SDK_VERSION_CODE;
   public static final int sdkFlag = SDK_VERSION_CODE;
   public static final String TAG = "ZJSdk";
   public String appId;
   /**
    * Holds the config's userId; ContextProvider.getUserId returns it.
    */
   public String appKey;
   public String channel;
   public ConfigStore config;
   public Context context;
   public String sdkConfig;
   /**
    * Fired once by markInitSuccess or notifyInitFailed and then cleared.
    */
   public ZjSdk.ZjSdkInitListener initListener;
   /**
    * Kept as Object and cast to ZjSdk.OnStartListener when fired.
    */
   public Object startListener;
   public boolean enableLog = true;
   public boolean ready = false;
   /**
    * Volatile so the unsynchronized fast-path reads in initWithCallback see writes made under the
    * lock.
    */
   public volatile boolean initSucceeded = false;
   public volatile boolean initializing = false;

   public AdContext() {
   }

   public static void triggerReady() {
      invokeSdkReady();
   }

   public static AdContext getInstance() {
      return AdContext.AppSettingsHolder.instance;
   }

   public static int getVersionCode() {
      return SDK_VERSION_CODE;
   }

   // ZjSdk.ready() is not public, so it is reached through reflection
   public static void invokeSdkReady() {
      try {
         // ZjSdk.ready is static, so it is invoked on null; any failure is logged and otherwise
         // ignored.
         Method readyMethod = ZjSdk.class.getDeclaredMethod("ready");
         readyMethod.setAccessible(true);
         readyMethod.invoke((Object)null);
      } catch (Throwable e) {
         Logger.logThrowable(e);
      }
   }

   public Context getContext() {
      return this.context;
   }

   public String getAppId() {
      return this.appId;
   }

   public String getChannel() {
      return this.channel;
   }

   public String getSdkConfig() {
      return this.sdkConfig;
   }

   public String getAppKey() {
      // Never returns null: a missing key becomes the empty string.
      return this.appKey == null ? "" : this.appKey;
   }

   public final Context getAppContext(Context source) {
      // Falls back to the given context when getApplicationContext() returns null.
      Context applicationContext = source.getApplicationContext();
      return applicationContext != null ? applicationContext : source;
   }

   /**
    * Runs, in order, log mode, controller manager, SDK checker, preferences with the config's
    * extra block, then the JS bridge handler. A null configStore throws when extra is read;
    * setStartListener catches that and reports it.
    */
   public final void applyConfig(ConfigStore configStore) {
      this.configureLog();
      this.initStorage();
      this.startTracking();
      ExtraConfig extra = configStore.extra;
      PrefsStore.InstanceHolder.INSTANCE.init(this.context, extra);
      this.bindDeviceInfo();
   }

   public final void initPrefs(ExtraConfig extra) {
      PrefsStore.InstanceHolder.INSTANCE.init(this.context, extra);
   }

   public final void initMonitor() {
      ConfigManager configManager = ConfigManager.ConfigInstanceHolder.INSTANCE;
      configManager.refreshConfig();
   }

   public final void bindDeviceInfo() {
      JsBridge.handler = AdDispatcher.Holder.INSTANCE;
   }

   public final void configureLog() {
      Logger.initDebugMode(this.context, this.enableLog);
   }

   public final void initStorage() {
      // Called for the side effect of creating the singleton; the result is unused.
      CustomControllerManager.getInstance();
   }

   public final void startTracking() {
      SdkVersionChecker.InstanceHolder.getInstance().initSdks();
   }

   public boolean isLogEnabled() {
      return this.enableLog;
   }

   public boolean isInitialized() {
      return this.ready;
   }

   public synchronized void markInitSuccess() {
      // Both flags change before any listener runs, so a callback that re-enters initWithCallback
      // gets the success path.
      this.initSucceeded = true;
      this.initializing = false;
      if (this.startListener != null) {
         // Only the start path triggers ZjSdk.ready here; the listener built by initWithCallback
         // calls it itself.
         invokeSdkReady();

         try {
            ((ZjSdk.OnStartListener)this.startListener).onStartSuccess();
         } catch (Throwable e) {
            Logger.logThrowable(e);
         }

         this.startListener = null;
      }

      if (this.initListener != null) {
         this.initListener.initSuccess();
         this.initListener = null;
      }

      // Runs after both listeners have been notified.
      this.pushDeviceStatus();
   }

   // Reports the device status at most once per day
   public final void pushDeviceStatus() {
      ConfigManager configManager = ConfigManager.ConfigInstanceHolder.INSTANCE;
      // The date is saved only on success, so a failed push is tried again on the next
      // markInitSuccess the same day.
      if (configManager.isDayChanged()) {
         InitRequest request = new InitRequest(new ResponseCallback<Boolean>() {
            @Override
            public void onFailure(int code, String message, @Nullable Throwable error) {
               Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("ZJSdk", "push failed: " + code + " | " + message));
            }

            @Override
            public void onSuccess(Boolean result) {
               ConfigManager.ConfigInstanceHolder.INSTANCE.saveCurrentDate();
            }
         });
         RequestExecutor.getInstance().execute(request);
      }

   }

   public void setDataEnabled(final int mode) {
      boolean enabled;
      // Mode 1 turns the setting off and any other value (0, 2, -1) turns it on. Example: with the
      // stored value true, setDataEnabled(1) calls onPgrChanged(false) and stores false; a second
      // call finds no change and does nothing.
      if (mode != 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      PrefsStore prefs = PrefsStore.InstanceHolder.INSTANCE;
      if (enabled != prefs.isProgramRecommend()) {
         AdConfigManager cache = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache();
         if (cache != null) {
            // The cache is told before the stored value changes; if no cache exists yet, only the
            // stored value is updated.
            cache.onPgrChanged(enabled);
         }

         prefs.setProgramRecommend(enabled);
      }

   }

   public void setRegionMode(int mode) {
      boolean enabled;
      if (mode != 1) {
         enabled = true;
      } else {
         enabled = false;
      }

      PrefsStore prefs = PrefsStore.InstanceHolder.INSTANCE;
      // Same mapping as setDataEnabled: mode 1 means off. It acts only when the value changes, and
      // onPsrChanged runs before the value is stored.
      if (enabled != prefs.isPersonalRecommend()) {
         AdConfigManager cache = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache();
         if (cache != null) {
            cache.onPsrChanged(enabled);
         }

         if (mode != 1) {
            enabled = true;
         } else {
            enabled = false;
         }

         prefs.setPersonalRecommend(enabled);
      }

   }

   public synchronized void resetSdk() {
      // Only the success flag is cleared; initializing is left as it was.
      this.initSucceeded = false;

      try {
         Method resetMethod = ZjSdk.class.getDeclaredMethod("reset");
         resetMethod.setAccessible(true);
         resetMethod.invoke((Object)null);
         // Accessibility is restored only when invoke returns normally.
         resetMethod.setAccessible(false);
      } catch (Throwable e) {
         Logger.warnWithStack("ZJSdk", "reset", e);
      }

   }

   public void initWithCallback(final Functions.BiFunction<Integer, String, Void> callback) {
      // Lock-free fast path. A running init is answered at once with an error rather than waited
      // for. Each failure message carries its own suffix, (-1) to (-4), naming the branch taken.
      if (this.initSucceeded) {
         callback.apply(0, null);
      } else if (this.initializing) {
         callback.apply(ErrorCodes.errorCode990004, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u521d\u59cb\u5316SDK(-1)");
      } else {
         Context appContext;
         ConfigStore configStore;
         synchronized (this) {
            // Checked again under the lock because another thread may have changed either flag
            // since the unsynchronized reads above.
            if (this.initSucceeded) {
               callback.apply(0, null);
               return;
            }

            if (this.initializing) {
               callback.apply(ErrorCodes.errorCode990004, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u521d\u59cb\u5316SDK(-2)");
               return;
            }

            // The context comes from the tracked current application, not from the caller.
            appContext = ActivityTracker.SingletonHolder.getInstance().getCurrentApplication();
            if (appContext == null) {
               callback.apply(ErrorCodes.errorCode990004, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u521d\u59cb\u5316SDK(-3)");
               return;
            }

            this.context = appContext;
            // Reads and parses the stored config file; a null result ends with the (-4) error.
            configStore = ConfigStore.fromJson(ConfigFile.readConfig("HZ_ZJ_ZETA"));
            if (configStore == null) {
               callback.apply(ErrorCodes.errorCode990004, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u521d\u59cb\u5316SDK(-4)");
               return;
            }

            // Set while still holding the lock, so a concurrent caller hits the (-2) branch
            // instead of starting a second init.
            this.initializing = true;
         }

         try {
            // initAndStart only prepares the SDK; this listener fires later, when prepare or
            // reportError reaches markInitSuccess or notifyInitFailed.
            this.initAndStart(appContext, configStore, new ZjSdk.ZjSdkInitListener() {
               @Override
               public void initFail(int code, @Nullable String message) {
                  // Both outcomes clear initializing so that a later call can retry.
                  AdContext.this.initializing = false;
                  callback.apply(code, message == null ? "" : message);
               }

               @Override
               public void initSuccess() {
                  AdContext.this.initializing = false;
                  // Needed here because markInitSuccess calls ZjSdk.ready only when a start
                  // listener is set.
                  AdContext.invokeSdkReady();

                  try {
                     callback.apply(0, null);
                  } catch (Throwable e) {
                     Logger.logThrowable(e);
                  }

               }
            });
         } catch (Throwable e) {
            // The flag is cleared before the error and its stack trace are passed to the callback.
            this.initializing = false;
            callback.apply(ErrorCodes.errorCode990004, Log.getStackTraceString(e));
         }
      }

   }

   public synchronized void initWithoutStart(Context source, ConfigStore configStore) {
      // Does nothing after a successful init, with a null context, or with a blank appId.
      if (!this.initSucceeded) {
         if (source != null) {
            try {
               if (StringUtils.isNotEmpty(configStore.appId)) {
                  Logger.logChunked("ZjSdk", Logger.formatMessage("ZJSdk", "init [" + configStore.appId + "]"));
                  this.context = this.getAppContext(source);
                  this.appId = configStore.appId;
                  this.appKey = configStore.userId;
                  this.enableLog = configStore.debugMode;
                  this.ready = false;
                  this.channel = configStore.channel;
                  this.sdkConfig = StringUtils.toSafeString(configStore.mediaExtra);
                  this.config = configStore;
                  // Only this path calls save() on the config; initAndStart keeps the config in
                  // memory.
                  configStore.save();
               }
            } catch (Throwable e) {
               Logger.errorWithStack("ZJSdk", "initWithoutStart error", e);
            }
         }

      }
   }

   public synchronized void initAndStart(Context source, ConfigStore configStore, ZjSdk.ZjSdkInitListener listener) {
      // After a successful init the listener succeeds at once and no fields are touched.
      if (this.initSucceeded) {
         if (listener != null) {
            listener.initSuccess();
         }

      } else {
         try {
            if (source != null && StringUtils.isNotEmpty(configStore.appId)) {
               Logger.logChunked("ZjSdk", Logger.formatMessage("ZJSdk", "init [" + configStore.appId + "]"));
               this.context = this.getAppContext(source);
               this.appId = configStore.appId;
               this.appKey = configStore.userId;
               this.enableLog = configStore.debugMode;
               this.ready = false;
               this.channel = configStore.channel;
               this.sdkConfig = StringUtils.toSafeString(configStore.mediaExtra);
               this.config = configStore;
               // Stored so that prepare or reportError can complete it later.
               this.initListener = listener;
               this.applyConfig(configStore);
               ConfigManager configManager = ConfigManager.ConfigInstanceHolder.INSTANCE;
               configManager.refreshConfig();
               // Set only after applyConfig and the refresh return; a throw skips it and goes to
               // notifyInitFailed.
               this.initializing = true;
            }
         } catch (Throwable e) {
            Logger.errorWithStack("ZJSdk", "init error", e);
            if (listener != null) {
               // notifyInitFailed fires whatever initListener holds, which is this listener only
               // if the throw came after it was stored.
               this.notifyInitFailed(ErrorCodes.errorCode990001, Log.getStackTraceString(e));
            }
         }

      }
   }

   public synchronized void setStartListener(Object listener) {
      // Stored before the config is applied, so a failure below can still report to it.
      this.startListener = listener;

      try {
         ConfigStore configStore = this.config;
         // Uses the config saved by an earlier init; after notifyInitFailed it is null, the apply
         // throws, and the failure is reported to this listener.
         this.applyConfig(configStore);
         ConfigManager configManager = ConfigManager.ConfigInstanceHolder.INSTANCE;
         configManager.refreshConfig();
      } catch (Throwable e) {
         if (this.startListener != null) {
            this.notifyInitFailed(ErrorCodes.errorCode990001, Log.getStackTraceString(e));
         }
      }

   }

   public synchronized void notifyInitFailed(int code, String message) {
      // Clears initializing so that initWithCallback can start again.
      this.initializing = false;
      Object start = this.startListener;
      if (start != null) {
         try {
            ((ZjSdk.OnStartListener)start).onStartFailed(code, message);
         } catch (Throwable e) {
            Logger.logThrowable(e);
         }

         this.startListener = null;
      }

      ZjSdk.ZjSdkInitListener init = this.initListener;
      if (init != null) {
         try {
            init.initFail(code, message);
            // Cleared only when initFail returns normally; after the fallback path the listener
            // stays stored.
            this.initListener = null;
         } catch (Throwable e) {
            // Fallback for listeners that only expose a no-argument initFail()
            try {
               // Looks up a public no-argument initFail on the same listener object.
               this.initListener.getClass().getMethod("initFail").invoke(this.initListener);
            } catch (Throwable e1) {
               Logger.logThrowable(e1);
            }
         }
      }

      // Dropped last, so a later start() cannot reuse a config from a failed init.
      this.config = null;
   }

   public static class AppSettingsHolder {
      /**
       * Created eagerly when the class loads; every ContextProvider method works on this one
       * object.
       */
      public static final AdContext instance = new AdContext();

      public static AdContext getInstance() {
         return instance;
      }

      /**
       * Static face of the one AdContext, as the plug-in's classes call it.
       */
      public static final class ContextProvider {
         public static final ContextProvider INSTANCE = new ContextProvider();

         public static void init(Context context, ConfigStore configStore, ZjSdk.ZjSdkInitListener listener) {
            instance.initAndStart(context, configStore, listener);
         }

         public static void initWithoutStart(Context context, ConfigStore configStore) {
            instance.initWithoutStart(context, configStore);
         }

         public static void start(Object listener) {
            instance.setStartListener(listener);
         }

         public static void setProgrammatic(int state) {
            // State 1 turns programmatic recommendation off; any other value turns it on.
            instance.setDataEnabled(state);
         }

         public static void setPersonalized(int state) {
            // Same mapping as setProgrammatic, for personalized recommendation.
            instance.setRegionMode(state);
         }

         public static void runWhenReady(Functions.BiFunction<Integer, String, Void> callback) {
            // The callback receives 0 and null on success, or an error code and message.
            instance.initWithCallback(callback);
         }

         /** Config is in place: init succeeds. */
         public static void prepare() {
            instance.markInitSuccess();
         }

         /** Config could not be had: init fails with this code. */
         public static void reportError(int code, String message) {
            instance.notifyInitFailed(code, message);
         }

         public static void resetInitState() {
            instance.resetSdk();
         }

         public static Context getContext() {
            return instance.context;
         }

         public static String getAppId() {
            return instance.appId;
         }

         public static String getUserId() {
            // The user id is held in the appKey field.
            return instance.appKey;
         }

         public static String getChannel() {
            return instance.channel;
         }

         public static String getAppExtra() {
            return instance.getSdkConfig();
         }

         public static boolean isDebug() {
            return instance.enableLog;
         }

         /** Plain http is kept: request URLs are used as configured. */
         public static boolean isHttpsEnabled() {
            return false;
         }
      }
   }
}
