/*
 * Keeps one process-wide map of integer keys to values with expiry timestamps, persisted as a
 * single JSON string through ConfigFile under CACHE_KEY. get loads the persisted data lazily on
 * first use, and every successful put rewrites the whole map. Expiry is only stored here; each
 * reader decides whether to honour it.
 */
package com.zj.zjsdkplug.internal.device;

import com.zj.zjsdkplug.internal.log.ConfigFile;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheStore {
    public final String CACHE_KEY = "HZ_ZJ_EPSILON";

    public HashMap<Integer, CacheEntry> cacheMap;

    public CacheStore() {
    }

    public static CacheStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * When the map exists but is empty, load does nothing, so persisted data is read at most once
     * per instance.
     */
    public synchronized CacheEntry get(int key) {
        if (cacheMap == null || cacheMap.isEmpty()) {
            load();
        }
        return cacheMap != null ? cacheMap.get(key) : null;
    }

    /**
     * The entry is dropped silently if no get has created the map yet; each stored entry triggers
     * a full save.
     */
    public synchronized void put(CacheEntry entry) {
        if (cacheMap != null) {
            cacheMap.put(entry.key, entry);
            save();
        }
    }

    // entries are stored as a JSON array of {"a": key, "b": value, "c": expiry time}
    public final void load() {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
            String data = ConfigFile.readConfig(CACHE_KEY);
            if (StringUtils.isNotEmpty(data)) {
                try {
                    JSONArray array = new JSONArray(data);
                    // A malformed element ends the loop through the swallowed exception, keeping
                    // the entries parsed before it.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entryJson = array.getJSONObject(i);
                        CacheEntry entry = new CacheEntry();
                        entry.key = entryJson.getInt("a");
                        entry.value = entryJson.get("b");
                        entry.expiresAt = entryJson.getLong("c");
                        cacheMap.put(entry.key, entry);
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Serializes in HashMap iteration order. Write failures are swallowed, which leaves the
     * in-memory map as the only copy.
     */
    public final void save() {
        if (cacheMap != null) {
            try {
                JSONArray array = new JSONArray();
                for (CacheEntry entry : cacheMap.values()) {
                    JSONObject entryJson = new JSONObject();
                    entryJson.put("a", entry.key);
                    entryJson.put("b", entry.value);
                    entryJson.put("c", entry.expiresAt);
                    array.put(entryJson);
                }
                ConfigFile.writeConfig(CACHE_KEY, array.toString());
            } catch (Throwable e) {
            }
        }
    }

    public static class CacheEntry {
        public int key;
        public Object value;
        public long expiresAt;
    }

    public static class InstanceHolder {
        public static final CacheStore INSTANCE = new CacheStore();

        public static CacheStore get() {
            return INSTANCE;
        }
    }
}
