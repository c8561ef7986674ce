/*
 * Builds, saves and restores a small SDK configuration record. fromConfig copies fields out of a
 * ZJConfig, and toJson flattens the record into JSON with short keys that save writes to the
 * FILE_NAME file. load reads that file back through fromJson, which returns null when nothing
 * usable is stored. The keys are: a appId, b userId, c debugMode, e channel, f_ plus each media
 * extra key, and g for the extra integer.
 */
package com.zj.zjsdkplug.internal.config2;

import android.text.TextUtils;
import android.util.Log;

import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.log.ConfigFile;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigStore {

    public static final String FILE_NAME = "HZ_ZJ_ZETA";
    public final String appId;
    public String userId = null;
    public boolean debugMode = false;
    public String channel;
    public Map<String, Object> mediaExtra;
    public final boolean logEnabled = false;
    public ExtraConfig extra = new ExtraConfig();


    public static ConfigStore fromConfig(Object config) throws Exception {
        ZJConfig zjConfig;
        try {
            // The type is looked up by name, so a missing ZJConfig class ends in the outer catch
            // as the unsupported-version RuntimeException; a null config ends there too, through
            // the NullPointerException from getClass.
            if (Class.forName("com.zj.zjsdk.ZJConfig").isInstance(config)) {
                zjConfig = (ZJConfig) config;
            } else {
                throw new ClassCastException(config.getClass().getName() + " can not be cast to ZJConfig");
            }

            ConfigStore store = new ConfigStore(zjConfig.appId);
            store.userId = zjConfig.userId;
            store.debugMode = zjConfig.isDebug;
            store.extra.extraType = zjConfig.age;
            // Any Throwable while reading channel or mediaExtra is swallowed, so both stay null
            // and the rest of the store is still returned.
            try {
                store.channel = zjConfig.channel;
                store.mediaExtra = zjConfig.mediaExtra;
            } catch (Throwable ignore) {
            }

            return store;

        } catch (Throwable th) {
            Log.w("ZjSdk", th);
            // Only a type mismatch reaches the caller unchanged; every other failure is logged and
            // replaced by the version message.
            if (th instanceof ClassCastException) {
                throw th;
            }
            throw new RuntimeException("ZjSdk version '" + ZjSdk.getSdkVersion(null) + "' not support");
        }
    }

    public static ConfigStore fromAppId(String appId) {
        return new ConfigStore(appId);
    }

    public void save() {
        try {
            String saveJson = toJson();
            boolean write = ConfigFile.writeConfig(FILE_NAME, saveJson);
            // A failed write is only logged, and the caller gets no signal.
            if (!write) {
                Logger.logInfo("ZjSdk", Logger.formatMessage(FILE_NAME, "write file failed"));
            }
        } catch (Throwable th) {
            Logger.logThrowable(th);
        }
    }

    public ConfigStore(String appId) {
        this.appId = appId;
    }

    public final String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("a", appId);
            // JSONObject.put with a null value removes the key, so a null userId or channel is
            // left out, and fromJson's optString later turns it into an empty string.
            object.put("b", userId);
            object.put("c", debugMode);
            object.put("e", channel);
            if (mediaExtra != null) {
                for (Map.Entry<String, Object> entry : mediaExtra.entrySet()) {
                    // Entries with an empty key or a null value are skipped; for example {k=1,
                    // ""=2} writes only f_k:1.
                    if (StringUtils.isNotEmpty(entry.getKey()) && entry.getValue() != null) {
                        object.put("f_" + entry.getKey(), entry.getValue());
                    }
                }
            }
            if (extra != null) {
                object.put("g", extra.extraType);
            }
        } catch (Throwable ignore) {
        }
        return object.toString();
    }

    public static ConfigStore fromJson(String value) {
        ConfigStore config = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject object = new JSONObject(value);
                // A missing a key throws before the store exists, so the result stays null.
                String appId = object.getString("a");
                config = new ConfigStore(appId);
                config.userId = object.optString("b");
                config.debugMode = object.optBoolean("c", false);
                config.channel = object.optString("e");
                config.mediaExtra = new HashMap<String, Object>();

                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (StringUtils.isNotEmpty(key) && key.startsWith("f_")) {
                        // The two-character prefix is stripped, so key f_k goes into the map as k.
                        config.mediaExtra.put(key.substring(2), object.get(key));
                    }
                }
                if (object.has("g")) {
                    // If g cannot be read as an int, the catch below still returns the store with
                    // every earlier field set.
                    config.extra.extraType = object.getInt("g");
                }
            } catch (Throwable ignore) {
                //异常不处理
            }
        }
        return config;
    }


    /**
     * 从文件加载内容
     *
     * @return 初始化后的配置
     */
    public static ConfigStore load() {
        // A missing or malformed file gives null, because the content goes through fromJson.
        String readData = ConfigFile.readConfig(FILE_NAME);
        return fromJson(readData);
    }

}
