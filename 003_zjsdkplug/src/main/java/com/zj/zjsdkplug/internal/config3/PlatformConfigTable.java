/*
 * Indexes ad slot configs by key and keeps a parallel map from key to type; lookups return copies
 * made by AdFrequencyControl.copyRecord, not the stored objects. A table is built either from a
 * JSON string, where any parse failure is logged and rethrown, or from a JSONArray passed through
 * AdConfigParser, where failures are only logged. Entries with an empty key go into neither map,
 * and a later entry with the same key replaces an earlier one.
 */
package com.zj.zjsdkplug.internal.config3;

import android.util.Pair;

import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.parse.AdConfigParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformConfigTable {
    public static final String TAG = "ac";

    // <key, PlatformConfig>
    public HashMap<String, PlatformConfig> adsByKey;
    // <key, type>
    public final HashMap<String, Integer> typeIds = new HashMap<>();

    public PlatformConfigTable(String configString) throws Throwable {
        JSONArray array;
        try {
            array = new JSONArray(configString);
            parseAds(array);
        } catch (Throwable th) {
            Logger.warnWithStackStrict(TAG,"parse error", th);
            throw th;
        }
    }

    public final void parseAds(JSONArray array) {
        // With an empty array adsByKey is left as an empty map, so getAd and toJsonString still
        // work.
        if (array.length() <= 0) {
            Logger.logInfo("ZjSdk", Logger.formatMessage(TAG,"empty JSONArray"));
            adsByKey = new HashMap<>();
        } else {
            adsByKey = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                // Non-object elements, and objects missing "a" or "b", are skipped without
                // stopping the loop.
                JSONObject jo = array.optJSONObject(i);

                if (jo != null) {
                    try {
                        PlatformConfig config = new PlatformConfig(jo);
                        String key = config.key;
                        int type = config.type;
                        if (StringUtils.isNotEmpty(key)) {
                            typeIds.put(key, type);
                            adsByKey.put(key, config);
                        }
                    } catch (JSONException ignore) {
                    }
                }
            }
        }
    }

    // get the key by type
    public String getKeyByType(int type) {
        // HashMap order is unspecified, so when several keys share a type any one of them may be
        // returned; "" means no key matched.
        for (Map.Entry<String, Integer> entry : typeIds.entrySet()) {
            if (type == entry.getValue()) {
                return entry.getKey();
            }
        }
        return "";
    }

    public PlatformConfigTable(JSONArray array) {
        try {
            List<PlatformConfig> configs = AdConfigParser.parseAdList(array);
            adsByKey = new HashMap<>();
            // PlatformConfigs 解析
            for (PlatformConfig config : configs) {
                try {
                    String key = config.key;
                    int type = config.type;
                    if (StringUtils.isNotEmpty(key)) {
                        typeIds.put(key, type);
                        adsByKey.put(key, config);
                    }
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable th) {
            Logger.warnWithStackStrict(TAG,"parse error", th);
            // 不处理
        }
    }

    public PlatformConfig getAd(String key){
        return AdFrequencyControl.copyRecord(adsByKey.get(key));
    }

    /**
     * The result code is 1 for an unknown key, 2 for a known key with a different type, and 3 when
     * the types match, in which case it comes paired with a copy of the stored config.
     */
    public Pair<Integer, PlatformConfig> checkAdType(int type, String key) {
        Integer oldType = typeIds.get(key);
        if (oldType == null) {
            return new Pair<>(1, null);
        }
        if (!oldType.equals(type)) {
            return new Pair<>(2, null);
        }
        PlatformConfig config = adsByKey.get(key);
        return new Pair<>(3, AdFrequencyControl.copyRecord(config));
    }

    /**
     * Uses the same codes as checkAdType, but on a match it copies the config passed in, not the
     * one stored under its key.
     */
    public Pair<Integer, PlatformConfig> checkAd(PlatformConfig config) {
        Integer oldType = typeIds.get(config.key);
        if (oldType == null) {
            return new Pair<>(1, null);
        }
        if (!oldType.equals(config.type)) {
            return new Pair<>(2, null);
        }
        return new Pair<>(3, AdFrequencyControl.copyRecord(config));
    }

    public String toJsonString() {
        JSONArray arr = new JSONArray();
        // Output order follows HashMap iteration, not the order of the input array.
        for (PlatformConfig config : adsByKey.values()) {
            arr.put(config.toJson());
        }
        return arr.toString();
    }
}
