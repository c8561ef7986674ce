/*
 * Keeps the ad configuration available by fetching it from the network, decrypting it, building an
 * AdConfigManager and a PlatformConfigTable from it, and caching both in files so a later start
 * can restore them. refreshConfig sends the locally saved version. A decryptable reply either
 * applies its cfg object or falls back to the local copy, while failures go through
 * fetchRemoteConfig, onFetchResult and requestConfig, which choose between a local restore and
 * another remote request. Local data counts as valid only while the stored conf value equals
 * CONF_VERSION and the stored app id matches the current one. The store and configTable fields are
 * shared by the lookup methods, which return defaults while they are unset.
 */
package com.zj.zjsdkplug.internal.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.adconfig.AdConfigManager;
import com.zj.zjsdkplug.internal.api.ConfigRequest;
import com.zj.zjsdkplug.internal.api.TextRequest;
import com.zj.zjsdkplug.internal.api.UrlListRequest;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.log.AesCrypto;
import com.zj.zjsdkplug.internal.log.ConfigFile;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.SharedPrefsUtil;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.net.task.RequestExecutor;
import com.zj.zjsdkplug.internal.net.callback.ResponseCallback;
import com.zj.zjsdkplug.internal.parse.AdConfigParser;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.config3.PlatformConfigTable;
import com.zj.zjsdkplug.internal.preload.AdPreloader;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置管理器
 * <p>
 * 负责获取、缓存和恢复广告配置。
 */
public class ConfigManager {

    /**
     * Written into preferences on each successful init. Any other stored value makes
     * restoreLocalConfig, refreshConfig and onFetchResult treat the cache as unusable.
     */
    public static final long CONF_VERSION = 2058000L;

    /**
     * 单例实例
     */
    public static ConfigManager getInstance() {
        return ConfigManager.ConfigInstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when this nested class is first initialized, which happens on the first
     * getInstance call.
     */
    public static class ConfigInstanceHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Holds the init record in the HZ_ZJ_CONF preferences. INSTANCE is built when the class
     * initializes, so ContextProvider must already hold a context by then.
     */
    public static class ConfigStore {
        public static final ConfigStore INSTANCE = new ConfigStore();

        public long cachedInstallTs = 0;
        public final SharedPreferences prefs;

        public ConfigStore() {
            this.prefs = ContextProvider.getContext().getSharedPreferences("HZ_ZJ_CONF", Context.MODE_PRIVATE);
        }

        public final String getAppId() {
            return getStringValue("app_id", null);
        }

        public final long getInitTs() {
            return getLongValue("init_ts", 0);
        }

        public final String getConfVer() {
            return getStringValue("conf_ver", null);
        }

        public final long getConf(long defaultValue) {
            return getLongValue("conf", defaultValue);
        }

        /**
         * Read once and then cached in memory. When no install_ts is stored, the current time in
         * seconds is used, and saveInitState later persists that value so it stays fixed. init_ts,
         * by contrast, is stored in milliseconds.
         */
        public long getInstallTs() {
            if (cachedInstallTs <= 0) {
                cachedInstallTs = getLongValue("install_ts", System.currentTimeMillis() / 1000);
            }
            return cachedInstallTs;
        }

        /**
         * Any Throwable from the read is swallowed and the default is returned instead.
         */
        public final long getLongValue(String key, long defaultValue) {
            try {
                return SharedPrefsUtil.getLongPref(prefs, key, defaultValue);
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }

        public final String getStringValue(String key, String defaultValue) {
            try {
                return SharedPrefsUtil.getStringPref(prefs, key, defaultValue);
            } catch (Throwable ignored) {
                return defaultValue;
            }
        }

        public static void reset() {
        }

        public static void init() {
        }

        public static void recordInit(boolean success, @Nullable String version) {
            saveInitState(success, version);
        }

        /**
         * Only a successful init writes anything, and all five keys go out in one putAllPrefs
         * call. A null or empty version is stored as an empty string, which refreshConfig and
         * onFetchResult then treat as having no saved version.
         */
        public static void saveInitState(boolean success, @Nullable String version) {
            if (success) {
                Map<String, Object> data = new HashMap<>();
                data.put("init_ts", System.currentTimeMillis());
                data.put("conf", CONF_VERSION);
                data.put("app_id", ContextProvider.getAppId());
                data.put("conf_ver", TextUtils.isEmpty(version) ? "" : version);
                data.put("install_ts", INSTANCE.getInstallTs());
                SharedPrefsUtil.putAllPrefs(INSTANCE.prefs, data);
            }
        }
    }

    /**
     * Wraps a ConfigFile entry under KEY; restoreLocalConfig reads it back as the serialized
     * store. A failed write is only logged, so callers see no error.
     */
    public static class AlphaStore {
        public static final String KEY = "HZ_ZJ_ALPHA";

        public static void setAlpha(String value) {
            writeAlpha(value);
        }

        public static String getAlpha() {
            return readAlpha();
        }

        public static String readAlpha() {
            return ConfigFile.readConfig(KEY);
        }

        public static void writeAlpha(String value) {
            boolean flag = ConfigFile.writeConfig(KEY, value);
            if (!flag) {
                Logger.logInfo("ZjSdk", Logger.formatMessage(KEY, "write file failed"));
            }
        }
    }

    /**
     * Same pattern as AlphaStore; its file holds the serialized config table that
     * restoreLocalConfig reads back.
     */
    public static class BetaStore {
        public static final String KEY = "HZ_ZJ_BETA";

        public static void setBeta(String value) {
            writeBeta(value);
        }

        public static String getBeta() {
            return readBeta();
        }

        public static String readBeta() {
            return ConfigFile.readConfig(KEY);
        }

        public static void writeBeta(String value) {
            boolean flag = ConfigFile.writeConfig(KEY, value);
            if (!flag) {
                Logger.logInfo("ZjSdk", Logger.formatMessage(KEY, "write file failed"));
            }
        }
    }

    /**
     * Same pattern again; its file holds the millisecond timestamp written by saveCurrentDate and
     * read by isDayChanged.
     */
    public static class GammaStore {
        public static final String KEY = "HZ_ZJ_GAMMA";

        public static void setGamma(String value) {
            writeGamma(value);
        }

        public static String getGamma() {
            return readGamma();
        }

        public static String readGamma() {
            return ConfigFile.readConfig(KEY);
        }

        public static void writeGamma(String value) {
            boolean flag = ConfigFile.writeConfig(KEY, value);
            if (!flag) {
                Logger.logInfo("ZjSdk", Logger.formatMessage(KEY, "write file failed"));
            }
        }
    }

    /**
     * Two switches kept in the HZ_ZJ_DELTA preferences and cached in memory after the first read.
     * If the preferences cannot be opened, prefs is null and both switches read as false.
     */
    public static class DeltaFlags {
        public SharedPreferences prefs;
        public Boolean flagA = null;
        public Boolean flagB = null;

        public DeltaFlags() {
            try {
                prefs = ContextProvider.getContext().getSharedPreferences("HZ_ZJ_DELTA", Context.MODE_PRIVATE);
            } catch (Throwable e) {
                prefs = null;
            }
        }

        public static DeltaFlags getInstance() {
            return DeltaInstanceHolder.getInstance();
        }

        public boolean isFlagA() {
            if (flagA == null) {
                flagA = prefs != null && SharedPrefsUtil.getBooleanPref(prefs, "a", false);
            }
            return flagA;
        }

        public boolean isFlagB() {
            // A cached true flagA forces flagB to true. This checks only the flagA field as it
            // currently stands, without loading it from preferences.
            if (flagA == Boolean.TRUE) {
                flagB = Boolean.TRUE;
            } else if (flagB == null) {
                flagB = prefs != null && SharedPrefsUtil.getBooleanPref(prefs, "b", false);
            }
            return flagB;
        }

        /**
         * A value of 1 turns a flag on and anything else turns it off, and flagA on also turns
         * flagB on. For example, update(1, 0) gives true and true, while update(0, 1) gives false
         * and true. After the first write prefs is set to null, so later updates change only the
         * in-memory flags.
         */
        public void update(int valA, int valB) {
            flagA = valA == 1;
            flagB = flagA == Boolean.TRUE || valB == 1;
            if (null != prefs) {
                // 设置开关值
                try {
                    Map<String, Object> data = new HashMap<>();
                    data.put("a", flagA);
                    data.put("b", flagB);
                    SharedPrefsUtil.putAllPrefs(prefs, data);
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
                prefs = null;
            }
        }

        public static class DeltaInstanceHolder {
            public static final DeltaFlags INSTANCE = new DeltaFlags();

            public static DeltaFlags getInstance() {
                return INSTANCE;
            }
        }
    }

    public static final String SCHEDULE_TAG = "sch";

    /**
     * Starts true and is cleared once refreshConfig gets a decryptable reply. While it is false,
     * isDayChanged always returns false.
     */
    public boolean stale = true;

    public AdConfigManager store;
    public PlatformConfigTable configTable;

    /**
     * Compares today's yyyyMMdd string with the date of the timestamp saved by saveCurrentDate. A
     * missing or unparsable saved value lands in the catch and leaves the result true. For
     * example, a stamp from 23:50 and a call at 00:10 the next day give different strings, so it
     * returns true.
     */
    public boolean isDayChanged() {
        if (!stale) return false;
        boolean isDayChanged = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String dayOld = sdf.format(new Date(System.currentTimeMillis()));
            String gvalue = ConfigFile.readConfig(GammaStore.KEY);
            String currentValue = sdf.format(Long.parseLong(gvalue));
            isDayChanged = !dayOld.equals(currentValue);
        } catch (Throwable ignored) {
        }
        return isDayChanged;
    }

    /**
     * A successful TextRequest passes its body to onFetchResult as the version. A failure passes a
     * null version instead.
     */
    public final void fetchRemoteConfig() {
        TextRequest request = new TextRequest(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onFetchResult(true, result);
            }

            @Override
            public void onError(int errCode, String errMsg, @Nullable Throwable err) {
                onFetchResult(false, null);
            }

        });
        RequestExecutor.getInstance().execute(request);
    }

    /**
     * Rebuilds both fields from the cached files only when the init record matches CONF_VERSION
     * and the current app id and both files are non-empty. Any parse or start failure is logged
     * and the method returns false.
     */
    public final boolean restoreLocalConfig() {
        if (ConfigStore.INSTANCE.getConf(CONF_VERSION) != CONF_VERSION
                || !Objects.equals(ConfigStore.INSTANCE.getAppId(), ContextProvider.getAppId())) {
            return false;
        }

        String bStr = BetaStore.readBeta();
        String aStr = AlphaStore.readAlpha();
        if (StringUtils.isNotEmpty(aStr) && StringUtils.isNotEmpty(bStr)) {
            try {
                configTable = new PlatformConfigTable(bStr);
                store = new AdConfigManager(aStr);
                store.startAll();
                return true;
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        return false;
    }

    /**
     * Stores the current time in milliseconds as text, which isDayChanged later parses back.
     */
    public void saveCurrentDate() {
        String currentDate = String.valueOf(System.currentTimeMillis());
        GammaStore.setGamma(currentDate);
    }

    @Nullable
    public AdConfig getCachedEntry() {
        try {
            if (null != store) {
                // An unset store and any exception from the lookup both give null.
                return store.getConfig(10);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public AdConfigManager getCache() {
        return store;
    }

    public void refreshConfig() {
        String version;
        // A mismatched conf value, a different app id or an empty saved version makes the request
        // send an empty version string instead of the saved one.
        boolean shouldFetch =
                ConfigStore.INSTANCE.getConf(CONF_VERSION) != CONF_VERSION
                        || !Objects.equals(ConfigStore.INSTANCE.getAppId(), ContextProvider.getAppId())
                        || TextUtils.isEmpty((version = ConfigStore.INSTANCE.getConfVer()));

        ConfigRequest request = new ConfigRequest(shouldFetch ? "" : ConfigStore.INSTANCE.getConfVer(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // needRemoteFetch stays true unless a decrypted reply is handled here, so an empty
                // decryption result or any exception falls through to fetchRemoteConfig.
                boolean needRemoteFetch = true;
                try {
                    String decrypted = AesCrypto.decryptWithDefaultKey(result);
                    if (StringUtils.isNotEmpty(decrypted)) {
                        stale = false;
                        saveCurrentDate();
                        JSONObject json = new JSONObject(decrypted);
                        String version = json.optString("version");
                        JSONObject cfg = json.optJSONObject("cfg");
                        // A non-empty cfg object replaces the configuration and ends the method.
                        // An empty or absent one leads to a local restore instead, and a failed
                        // restore is reported with errorCode990005, with no remote fetch either
                        // way.
                        if (cfg != null && cfg.keys().hasNext()) {
                            applyConfigJson(cfg, version);
                            return;
                        }

                        if (!restoreLocalConfig()) {
                            ContextProvider.reportError(ErrorCodes.errorCode990005, "配置异常");
                        }
                        needRemoteFetch = false;
                    }
                } catch (Throwable throwable) {
                    Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(SCHEDULE_TAG, Log.getStackTraceString(throwable)));
                }

                if (needRemoteFetch) {
                    fetchRemoteConfig();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, @Nullable Throwable err) {
                Logger.warnWithStackStrict(SCHEDULE_TAG, "failed with code " + errCode, err);
                // Only code 422 records the current date before falling back to fetchRemoteConfig;
                // other codes leave the saved date untouched.
                if (errCode == 422) {
                    saveCurrentDate();
                }
                // 请求失败，改为拉取远程配置
                fetchRemoteConfig();
            }

        });

        RequestExecutor.getInstance().execute(request);
    }

    /**
     * Both checkAd overloads return (0, null) until a configuration has been applied or restored.
     */
    public Pair<Integer, PlatformConfig> checkAd(int type, String adId) {
        if (null == configTable) {
            return new Pair<>(0, null);
        }

        return configTable.checkAdType(type, adId);
    }

    /**
     * 检查广告配置
     *
     * @param ad 广告配置
     */
    public Pair<Integer, PlatformConfig> checkAd(PlatformConfig ad) {
        if (null == configTable) {
            return new Pair<>(0, null);
        }

        return configTable.checkAd(ad);
    }

    /**
     * Returns the matched entry's type field. An empty adId, a missing entry, or an unset
     * configTable (its exception is caught) all give defValue.
     */
    public int getIntConfig(String adId, int defValue) {
        if (StringUtils.isNotEmpty(adId)) {
            try {
                PlatformConfig ad = configTable.getAd(adId);
                if (null != ad) {
                    return ad.type;
                }
            } catch (Throwable ignored) {
            }
        }

        return defValue;
    }

    /**
     * Same lookup as getIntConfig but returns interval, and only a null adId skips the lookup, so
     * an empty one is still looked up.
     */
    public int getIntConfigOrDefault(String adId, int defValue) {
        if (null != adId) {
            try {
                PlatformConfig ad = configTable.getAd(adId);
                if (null != ad) {
                    return ad.interval;
                }
            } catch (Throwable ignored) {
            }
        }
        return defValue;
    }

    /**
     * Maps the ad id to a type through AdConfigParser and then to a key; parse errors propagate as
     * JSONException.
     */
    public String getConfigValue(String adId) throws JSONException {
        if (null == configTable) {
            return "";
        }
        return configTable.getKeyByType(AdConfigParser.parseAdType(adId));
    }

    /**
     * Decides between restoring the cache and requesting the configuration again. Without a
     * complete init record it always requests, with force false. With one, a successful fetch
     * whose version equals the saved version tries a local restore, and a failed fetch tries one
     * only within an hour of the last init. If that restore fails, force becomes true, so
     * requestConfig's error path reports directly without restoring again.
     */
    public final void onFetchResult(boolean isSuccess, @Nullable String version) {
        String appVersion;
        boolean isInit = !TextUtils.isEmpty((appVersion = ConfigStore.INSTANCE.getConfVer()))
                && ConfigStore.INSTANCE.getConf(CONF_VERSION) == CONF_VERSION
                && Objects.equals(ConfigStore.INSTANCE.getAppId(), ContextProvider.getAppId());

        if (!isInit) {
            requestConfig(version, false);
            return;
        }

        boolean force = false;
        // The do-while(false) lets break jump straight to the final request when the fetched
        // version is empty or differs from the saved one.
        do {
            if (isSuccess) {
                // 版本号与本地一致时才尝试本地恢复
                boolean vn = StringUtils.isNotEmpty(version);
                if (!vn || !version.equals(appVersion)) {
                    break;
                }
                if (restoreLocalConfig()) return;
                force = true;
            } else {
                // 初始化一小时内优先使用本地配置
                if (System.currentTimeMillis() - ConfigStore.INSTANCE.getInitTs() < 60 * 60 * 1000L) {
                    if (restoreLocalConfig()) return;
                    force = true;
                }
            }
        } while (false);

        // 本地恢复失败，请求远程
        requestConfig(StringUtils.isNotEmpty(version) ? version : appVersion, force);
    }

    public final void requestConfig(@Nullable String version, boolean force) {
        // The result list must hold the ciphertext, key and IV at indexes 0, 1 and 2. A shorter
        // list or a failed decryption or parse goes to onError with errorCode990002.
        UrlListRequest request = new UrlListRequest(new ResponseCallback<LinkedList<String>>() {
            @Override
            public void onSuccess(LinkedList<String> result) {
                try {
                    String cfg = result.get(0);
                    String k = result.get(1);
                    String iv = result.get(2);
                    String config = AesCrypto.decryptWithIv(cfg, k, iv);
                    applyConfigJson(new JSONObject(config), version);
                } catch (Throwable throwable) {
                    onError(ErrorCodes.errorCode990002, "解析失败", throwable);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, @Nullable Throwable err) {
                // With force false, a local restore is tried first and the error is reported only
                // if that restore fails. With force true, the error is always reported.
                if (force || !restoreLocalConfig()) {
                    ContextProvider.reportError(errCode, err == null ? "未知错误" : Log.getStackTraceString(err));
                }
            }

        });

        RequestExecutor.getInstance().execute(request);
    }

    /**
     * Replaces both fields, starts the store and writes the init record on the calling thread,
     * then hands file caching and preloading to RequestExecutor. A throw from parsing or starting
     * propagates before the init record is written.
     */
    public final void applyConfigJson(JSONObject json, @Nullable String version) throws JSONException {
        JSONArray storeArray = json.optJSONArray(AesCrypto.intsToString(AesCrypto.getIntTableK()));
        JSONArray tableArray = json.optJSONArray(AesCrypto.intsToString(new int[]{194, 400, 920}));

        store = new AdConfigManager(storeArray);
        configTable = new PlatformConfigTable(tableArray);

        store.startAll();
        ConfigStore.recordInit(true, version);

        RequestExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each step has its own try, so a failure in one still lets the others run.
                    AlphaStore.setAlpha(store.toJson());
                } catch (Throwable ignore) {
                }

                try {
                    BetaStore.setBeta(configTable.toJsonString());
                } catch (Throwable ignore) {
                }

                try {
                    // 获取预加载配置
                    JSONObject preloadJson = json.optJSONObject(AesCrypto.decryptParts(AesCrypto.getIntKeyTable()));
                    // Preloading runs only when the preload object is present in the
                    // configuration.
                    if (null != preloadJson) {
                        JSONArray preloadArray = preloadJson.optJSONArray(AesCrypto.intsToString(AesCrypto.getSmallIntTable()));
                        AdPreloader.preload(preloadArray);
                    }
                } catch (Throwable ignore) {
                }
            }
        });
    }

}
