/*
 * Holds the settings for one ad channel slot and converts them to and from a compact JSON object
 * whose keys are the single-letter constants below. toJson writes the fields and the JSONObject
 * constructor reads them back. copy duplicates a config field by field so that callers can change
 * the copy without touching the stored original. On a round trip, empty or null string values come
 * back as "" because the reader uses optString. Missing numbers come back as 0, except that
 * loadOnStart defaults to true and adCount defaults to 1.
 */
package com.zj.zjsdkplug.internal.adconfig;

import com.zj.zjsdkplug.internal.log.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    private static final String KEY_CODE_ID = "a";
    private static final String KEY_ADAPTER_TYPE = "b";
    private static final String KEY_SDK_KEY = "d";
    private static final String KEY_SDK_APP_ID = "c";
    private static final String KEY_EXTRA1 = "j";
    private static final String KEY_EXTRA2 = "k";
    private static final String KEY_EXTRA3 = "l";
    private static final String KEY_REPORT = "v";
    private static final String KEY_SORT_INDEX = "q";
    private static final String KEY_AUTO_REFRESH = "u";
    private static final String KEY_LOAD_TIMEOUT = "f";
    private static final String KEY_PLACEMENT_ID = "n";
    private static final String KEY_ENABLED = "m";
    private static final String KEY_RETRY_COUNT = "g";
    private static final String KEY_SHOW_INTERVAL = "h";
    private static final String KEY_WEIGHT = "e";
    private static final String KEY_LOAD_ON_START = "o";
    private static final String KEY_BIDDING = "p";
    private static final String KEY_MAX_REQUESTS = "r";
    private static final String KEY_PRELOAD = "s";
    private static final String KEY_AD_COUNT = "w";
    private static final String KEY_NOTE = "x";
    /**
     * 代码位id
     */
    public String codeId;
    /**
     * 渠道类型
     */
    public int adapterType;
    /**
     * 排序号
     */
    public int sortIndex;
    /**
     * sdk app_id
     */
    public String appId;
    /**
     * sdk key
     */
    public String sdkKey;
    public String placementId;
    /**
     * 是否开启自动刷新
     */
    public boolean autoRefresh;
    /**
     * 是否上报数据
     */
    public boolean reportEnabled;
    /**
     * 是否启动load
     */
    public boolean loadOnStart;
    /**
     * 预留字段
     */
    public String extra1;
    public String extra2;
    public String extra3;
    /**
     * 备注
     */
    public String note;
    /**
     * 权重
     */
    public int weight;
    /**
     * Values StatusQuery's checks hash; no config key sets them.
     */
    public int checkLevel;
    public String checkCode;
    public int checkFlag;
    /**
     * 是否启用
     */
    public boolean enabled;
    /**
     * 重试次数
     */
    public int retryCount;
    /**
     * 展示间隔
     */
    public int showInterval;
    /**
     * load超时
     */
    public int loadTimeout;
    public boolean bidding;
    public int maxRequests;
    /**
     * 是否开启预加载
     */
    public boolean preload;
    public int adCount;

    public AdConfig() {
    }

    /**
     * Writes every field under its key. appId, sdkKey and placementId are written only when
     * non-empty, so a config with appId "" produces no "c" key. Null strings such as extra1 also
     * leave their key out, because org.json drops a key whose value is null. A JSONException is
     * swallowed, and the object built up to that point is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_CODE_ID, codeId);
            jsonObject.put(KEY_ADAPTER_TYPE, adapterType);
            if (StringUtils.isNotEmpty(appId))
                jsonObject.put(KEY_SDK_APP_ID, appId);
            if (StringUtils.isNotEmpty(sdkKey))
                jsonObject.put(KEY_SDK_KEY, sdkKey);
            jsonObject.put(KEY_WEIGHT, weight);
            jsonObject.put(KEY_LOAD_TIMEOUT, loadTimeout);
            jsonObject.put(KEY_RETRY_COUNT, retryCount);
            jsonObject.put(KEY_SHOW_INTERVAL, showInterval);
            jsonObject.put(KEY_EXTRA1, extra1);
            jsonObject.put(KEY_EXTRA2, extra2);
            jsonObject.put(KEY_EXTRA3, extra3);
            jsonObject.put(KEY_ENABLED, enabled);
            if (StringUtils.isNotEmpty(placementId))
                jsonObject.put(KEY_PLACEMENT_ID, placementId);
            jsonObject.put(KEY_LOAD_ON_START, loadOnStart);
            jsonObject.put(KEY_BIDDING, bidding);
            jsonObject.put(KEY_SORT_INDEX, sortIndex);
            jsonObject.put(KEY_MAX_REQUESTS, maxRequests);
            jsonObject.put(KEY_PRELOAD, preload);
            jsonObject.put(KEY_AUTO_REFRESH, autoRefresh);
            jsonObject.put(KEY_REPORT, reportEnabled);
            jsonObject.put(KEY_AD_COUNT, adCount);
            jsonObject.put(KEY_NOTE, note);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * adapterType is the only required value: getInt throws when "b" is missing or not numeric,
     * which makes parseConfigs skip the entry. Every other key is optional. For example, {"b":2}
     * gives codeId "", weight 0, loadOnStart true and adCount 1.
     */
    public AdConfig(JSONObject adConfig) throws JSONException {
        codeId = adConfig.optString(KEY_CODE_ID);
        adapterType = adConfig.getInt(KEY_ADAPTER_TYPE);
        appId = adConfig.optString(KEY_SDK_APP_ID);
        sdkKey = adConfig.optString(KEY_SDK_KEY);
        weight = adConfig.optInt(KEY_WEIGHT);
        loadTimeout = adConfig.optInt(KEY_LOAD_TIMEOUT);
        retryCount = adConfig.optInt(KEY_RETRY_COUNT);
        showInterval = adConfig.optInt(KEY_SHOW_INTERVAL);
        extra1 = adConfig.optString(KEY_EXTRA1);
        extra2 = adConfig.optString(KEY_EXTRA2);
        extra3 = adConfig.optString(KEY_EXTRA3);
        enabled = adConfig.optBoolean(KEY_ENABLED);
        placementId = adConfig.optString(KEY_PLACEMENT_ID);
        // An absent key means the SDK is loaded at start; only an explicit false turns this off.
        loadOnStart = adConfig.optBoolean(KEY_LOAD_ON_START, true);
        bidding = adConfig.optBoolean(KEY_BIDDING);
        sortIndex = adConfig.optInt(KEY_SORT_INDEX);
        maxRequests = adConfig.optInt(KEY_MAX_REQUESTS);
        preload = adConfig.optBoolean(KEY_PRELOAD);
        autoRefresh = adConfig.optBoolean(KEY_AUTO_REFRESH);
        reportEnabled = adConfig.optBoolean(KEY_REPORT);
        // Defaults to one ad per request when the key is absent.
        adCount = adConfig.optInt(KEY_AD_COUNT, 1);
        note = adConfig.optString(KEY_NOTE);
    }

    /**
     * Copies every serialized field, including placementId, which toJson treats as optional.
     * checkLevel, checkCode and checkFlag are not carried over and stay at 0 or null in the copy.
     * String fields share their values with the input, and all others are copied by value.
     */
    public static AdConfig copy(AdConfig input) {
        AdConfig config = new AdConfig();
        config.codeId = input.codeId;
        config.adapterType = input.adapterType;
        config.appId = input.appId;
        config.placementId = input.placementId;
        config.sdkKey = input.sdkKey;

        config.weight = input.weight;
        config.loadTimeout = input.loadTimeout;
        config.retryCount = input.retryCount;
        config.showInterval = input.showInterval;
        config.extra1 = input.extra1;
        config.extra2 = input.extra2;
        config.extra3 = input.extra3;
        config.enabled = input.enabled;
        config.loadOnStart = input.loadOnStart;
        config.bidding = input.bidding;
        config.sortIndex = input.sortIndex;
        config.maxRequests = input.maxRequests;
        config.preload = input.preload;
        config.autoRefresh = input.autoRefresh;
        config.reportEnabled = input.reportEnabled;
        config.adCount = input.adCount;
        config.note = input.note;
        return config;
    }
}
