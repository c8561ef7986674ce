/*
 * Parses the channel config list and starts one SDK adapter per supported channel type. Adapters
 * are created on a cached thread pool or the main looper, depending on the type. Configs are
 * stored by adapter type, and the type also picks the AdAdapter class from the static table by
 * reflection. A new adapter instance is created for every init and every change notification. A
 * constructor must fill configs before startAll, reinitAd or the on*Changed callbacks do any work.
 * toJson writes the map back in the single-letter format that the string constructor reads.
 */
package com.zj.zjsdkplug.internal.adconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.parse.AdConfigParser;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位配置
 */
public class AdConfigManager {
  public static final String logTag = "pc";
  /**
   * Keyed by adapterType, so each type holds at most one config; it stays null until a parse
   * succeeds.
   */
  public HashMap<Integer, AdConfig> configs;
  /**
   * Types without an entry, such as 5, are logged in initAdapter and then skipped without error.
   */
  public static final HashMap<Integer, Class<? extends AdAdapter>> adapterClasses = new HashMap<>();

  static {
    adapterClasses.put(1, com.zj.zjsdkplug.internal.kuaishou.KsSdkInitializer.class);
    adapterClasses.put(2, com.zj.zjsdkplug.internal.gdtsupport.GdtAdapter.class);
    adapterClasses.put(3, com.zj.zjsdkplug.internal.sdkinit2.SdkInitializer.class);
    adapterClasses.put(4, com.zj.zjsdkplug.internal.baidu.BaiduInitializer.class);
    adapterClasses.put(6, com.zj.zjsdkplug.internal.sigmob.SigmobInitializer.class);
    adapterClasses.put(10, com.zj.zjsdkplug.internal.dsp.DspAdapter.class);
    adapterClasses.put(15, com.zj.zjsdkplug.internal.initsdk.BeiZiInitializer.class);
    adapterClasses.put(21, com.zj.zjsdkplug.internal.octopus5.SdkInitializer.class);
    adapterClasses.put(22, com.zj.zjsdkplug.internal.tanx2.TanxSdkInitializer.class);
    adapterClasses.put(23, com.zj.zjsdkplug.internal.tapad.TapAdInitializer.class);
    adapterClasses.put(24, com.zj.zjsdkplug.internal.init3.SdkInitializer.class);
    adapterClasses.put(26, com.zj.zjsdkplug.internal.sdkinit.SdkInitializer.class);
    adapterClasses.put(27, com.zj.zjsdkplug.internal.anythink.SdkInitAdapter.class);
    adapterClasses.put(29, com.zj.zjsdkplug.internal.applovin.SdkAdapter.class);
    adapterClasses.put(30, com.zj.zjsdkplug.internal.sdkinit3.MeishuSdkInitializer.class);
    adapterClasses.put(32, com.zj.zjsdkplug.internal.origin.OriginInitializer.class);
    adapterClasses.put(33, com.zj.zjsdkplug.internal.fission.FissionInitializer.class);
    adapterClasses.put(34, com.zj.zjsdkplug.internal.jutui.SdkInitializer.class);
    adapterClasses.put(35, com.zj.zjsdkplug.internal.ptg.AdSdkInitializer.class);
    adapterClasses.put(36, com.zj.zjsdkplug.internal.init.AdSdkInitializer.class);
    adapterClasses.put(37, com.zj.zjsdkplug.internal.init2.SdkInitializer.class);
    adapterClasses.put(38, com.zj.zjsdkplug.internal.config4.SdkInitializer.class);
  }

  /**
   * Reads the single-letter format produced by toJson. Parse failures, including an empty array,
   * are logged and rethrown to the caller.
   */
  public AdConfigManager(String jsonString) throws Throwable {
    try {
      JSONArray jsonArray = new JSONArray(jsonString);
      parseConfigs(jsonArray, true);
    } catch (Throwable e) {
      Logger.warnWithStackStrict(logTag, "parse error", e);
      throw e;
    }
  }

  /**
   * Reads entries through AdConfigParser instead of the AdConfig constructor. Failures are logged
   * and reported as 990002 but not thrown, so an empty array leaves configs null.
   */
  public AdConfigManager(JSONArray jsonArray) {
    try {
      parseConfigs(jsonArray, false);
    } catch (Throwable e) {
      Logger.warnWithStackStrict(logTag, "parse error", e);
      AdContext.AppSettingsHolder.ContextProvider.reportError(ErrorCodes.errorCode990002, Log.getStackTraceString(e));
    }
  }

  /**
   * The empty-array check runs before configs is replaced, so a failed call keeps any earlier map.
   * Entries that are not objects, entries whose parsing throws a JSONException, and entries with
   * adapterType 0 or less are dropped silently. When two entries share a type, the later one
   * replaces the earlier: [{"b":2,"a":"x"},{"b":2,"a":"y"}] keeps only codeId "y".
   */
  public final void parseConfigs(JSONArray jsonArray, boolean newFormat) throws JSONException {
    if (jsonArray.length() <= 0) {
      throw new JSONException("empty JSONArray");
    }
    configs = new HashMap<>();
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject toParse = jsonArray.optJSONObject(i);
      try {
        if (toParse != null) {
          AdConfig adConfig = newFormat ? new AdConfig(toParse) : AdConfigParser.parseAppConfig(toParse);
          if (adConfig.adapterType > 0) {
            configs.put(adConfig.adapterType, adConfig);
          }
        }
      } catch (JSONException e) {
      }
    }
  }

  /**
   * Returns null both before any parse and when no config exists for that platform type.
   */
  public AdConfig getConfig(int platformId) {
    if (configs == null || configs.isEmpty()) {
      return null;
    }
    return configs.get(platformId);
  }

  /**
   * Types 1 and 2 are initialised on the calling thread before this method returns. Other
   * supported types each run as an AdLoadTask on the pool. Every type that the checker reports as
   * supported is collected and passed to update after dispatch, whatever its init outcome.
   * shutdown lets the queued tasks finish and refuses new ones.
   */
  public void startAll() {
    if (configs == null || configs.isEmpty()) {
      throw new IllegalArgumentException("hashMap is empty");
    }
    ExecutorService executorService = Executors.newCachedThreadPool();
    ArrayList<Integer> enabledConfigList = new ArrayList<>();
    for (AdConfig config : configs.values()) {
      if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(config.adapterType)) {
        enabledConfigList.add(config.adapterType);
        if (isAsyncAdapter(config.adapterType)) {
          initAdapter(config, false);
        } else {
          // The pool thread may post this init on to the main looper again; see AdLoadTask.
          executorService.execute(new AdLoadTask(config));
        }
      }
    }
    SdkVersionChecker.InstanceHolder.getInstance().update(enabledConfigList);
    AdContext.AppSettingsHolder.ContextProvider.prepare();
    executorService.shutdown();
  }

  /**
   * Works on a copy so that the override codeId and appId never change the stored config. Empty
   * overrides keep the stored values. An unknown adapterType makes requireNonNull throw, which is
   * caught and logged like any other failure. Types in isSpecialAdapter are initialised on the
   * main looper; all other types run on the calling thread with isReInit true.
   */
  public void reinitAd(final int adapterType, final String codeId, final String newAppId) {
    if (configs == null) {
      return;
    }
    try {
      //复制对象
      final AdConfig config = AdConfig.copy(Objects.requireNonNull(configs.get(adapterType)));
      if (StringUtils.isNotEmpty(codeId)) {
        config.codeId = codeId;
      }
      if (StringUtils.isNotEmpty(newAppId)) {
        config.appId = newAppId;
      }
      if (isSpecialAdapter(config.adapterType)) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            initAdapter(config, true);
          }
        });
      } else {
        initAdapter(config, true);
      }
    } catch (Throwable e) {
      Logger.warnWithStackStrict(logTag, "ri error", e);
    }
  }

  /**
   * Runs one startup init on a pool thread. Types that need the main thread are re-posted to the
   * main looper from here.
   */
  public class AdLoadTask implements Runnable {
    public final AdConfig config;

    public AdLoadTask(AdConfig config) {
      this.config = config;
    }

    @Override
    public void run() {
      if (requiresMainThread(config.adapterType)) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            initAdapter(config, false);
          }
        });
      } else {
        initAdapter(config, false);
      }
    }
  }

  /**
   * Builds a new adapter through its public no-argument constructor each time. Only reflection
   * failures are caught. Exceptions thrown by initSdk itself reach the caller: startAll's caller
   * for types 1 and 2, the pool or main thread for tasks, and reinitAd's own catch.
   */
  public void initAdapter(@NonNull AdConfig config, boolean isReInit) {
    Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(logTag, "init [" + config.adapterType + "-" + config.codeId + "]"));
    Class<? extends AdAdapter> adapter = adapterClasses.get(config.adapterType);
    if (adapter != null) {
      try {
        adapter.newInstance().initSdk(config, isReInit);
      } catch (IllegalAccessException | InstantiationException e) {
        Logger.errorWithStack(logTag, "init adn error", e);
      }
    }
  }

  public static boolean requiresMainThread(int adapterType) {
    return isSpecialAdapter(adapterType);
  }

  /**
   * True only for types 1 and 2, none of which are in the special set; startAll initialises these
   * inline.
   */
  @WorkerThread
  public static boolean isAsyncAdapter(int source) {
    return !isSpecialAdapter(source) && (source == 1 || source == 2);
  }

  /**
   * Types 3, 15, 21, 30 and 32 are the ones whose init is posted to the main looper.
   */
  public static boolean isSpecialAdapter(int adAdapterType) {
    return adAdapterType == 3 || adAdapterType == 15 || adAdapterType == 21 || adAdapterType == 30 ||
      adAdapterType == 32;
  }

  /**
   * Calls onAdReady with its config on a new adapter instance for each supported type. Each call
   * is wrapped on its own, so one failing adapter does not stop the rest.
   */
  public void onCcChanged() {
    Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(logTag, "on cc changed"));
    if (configs != null) {
      for (AdConfig config : configs.values()) {
        if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(config.adapterType)) {
          try {
            Class<? extends AdAdapter> adapter = adapterClasses.get(config.adapterType);
            if (adapter != null) {
              AdAdapter adAdapter = adapter.newInstance();
              adAdapter.onAdReady(config);
            }
          } catch (Throwable ignored) {
          }
        }
      }
    }
  }

  /**
   * Same per-type pattern as onCcChanged, passing the granted flag to onVisibilityChanged.
   */
  public void onPgrChanged(boolean granted) {
    Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(logTag, "on pgr changed"));
    if (configs != null) {
      for (AdConfig config : configs.values()) {
        if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(config.adapterType)) {
          try {
            Class<? extends AdAdapter> adapter = adapterClasses.get(config.adapterType);
            if (adapter != null) {
              AdAdapter adAdapter = adapter.newInstance();
              adAdapter.onVisibilityChanged(granted);
            }
          } catch (Throwable ignored) {
          }
        }
      }
    }
  }

  /**
   * Same per-type pattern again, passing the granted flag to onDetachChanged.
   */
  public void onPsrChanged(boolean granted) {
    Logger.logInfoDebugFlag("ZjSdk", Logger.formatMessage(logTag, "on psr changed"));
    if (configs != null) {
      for (AdConfig config : configs.values()) {
        if (SdkVersionChecker.InstanceHolder.getInstance().isPlatformSupported(config.adapterType)) {
          try {
            Class<? extends AdAdapter> adapter = adapterClasses.get(config.adapterType);
            if (adapter != null) {
              AdAdapter adAdapter = adapter.newInstance();
              adAdapter.onDetachChanged(granted);
            }
          } catch (Throwable ignored) {
          }
        }
      }
    }
  }

  /**
   * Serialises the configs in HashMap iteration order and returns "[]" when nothing has been
   * parsed. The result can be fed back to the string constructor.
   */
  public String toJson() {
    JSONArray jsonArray = new JSONArray();
    if (configs != null) {
      for (AdConfig config : configs.values()) {
        jsonArray.put(config.toJson());
      }
    }
    return jsonArray.toString();
  }
}
