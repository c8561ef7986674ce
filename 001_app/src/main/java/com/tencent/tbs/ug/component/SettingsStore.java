package com.tencent.tbs.ug.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the component for this process: what the host passes in initSettings and what the
 * entry records (installation directory, version code).
 */
public final class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();

    /**
     * ConcurrentHashMap takes no null values, which is why put turns a null into a removal.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static SettingsStore instance() {
        return instance;
    }

    /** The value's string form, or defaultValue when the key is absent. */
    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        // Values that are not strings come back through String.valueOf. For example, the Integer 7
        // comes back as "7".
        return value == null ? defaultValue : String.valueOf(value);
    }

    /** The value's string form, or null when the key is absent. */
    public String getString(String key) {
        return getString(key, null);
    }

    /** A null value removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putAll(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys become strings, so the Integer key 1 and the String key "1" share one entry,
            // and a null key becomes "null".
            put(String.valueOf(entry.getKey()), entry.getValue());
        }
    }
}
