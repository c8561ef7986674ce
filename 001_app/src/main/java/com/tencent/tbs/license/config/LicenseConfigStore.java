package com.tencent.tbs.license.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 证书组件配置存储，每个产品一份 ("<name>_lc_settings")。
 */
public final class LicenseConfigStore {

    private static final Map<String, LicenseConfigStore> stores = new HashMap<>();

    private final SharedPreferences prefs;

    private LicenseConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * One store per name, made on first use. synchronized so two threads never make two stores for
     * one name.
     */
    public static synchronized LicenseConfigStore getInstance(Context context, String name) {
        LicenseConfigStore store = stores.get(name);
        if (store == null) {
            store = new LicenseConfigStore(context.getSharedPreferences(name + "_lc_settings", Context.MODE_PRIVATE));
            stores.put(name, store);
        }
        return store;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs.edit().putInt(key, value).apply();
    }
}
