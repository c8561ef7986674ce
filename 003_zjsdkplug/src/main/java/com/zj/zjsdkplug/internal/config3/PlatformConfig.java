/*
 * Holds the settings for one ad slot parsed from short-keyed JSON: its key and type, a list of
 * strategy groups, a list of preloaded strategies, and several flags and counters. toJson writes
 * the same keys back, so PlatformConfigTable can turn its configs into a string that parses again.
 */
package com.zj.zjsdkplug.internal.config3;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformConfig implements JsonConvertible {

    public String key;
    public int type;
    /**
     * Neither read by the constructor nor written by toJson.
     */
    public boolean loaded;
    public boolean cacheable;
    public int times;
    public boolean needPreload;
    public int interval;
    public boolean allowSkip;
    public String extra;
    public int priority;
    public LinkedList<AdGroup> groups;
    public LinkedList<AdStrategy> strategies;

    /**
     * Leaves both lists null; toJsonArray turns a null list into an empty array.
     */
    public PlatformConfig() {
    }

    /**
     * "a" and "b" are required and throw JSONException when missing; every other key is optional
     * and gets the defaults below, for example times 1 and interval 2.
     */
    public PlatformConfig(JSONObject object) throws JSONException {
        key = object.getString("a");
        type = object.getInt("b");
        groups = parseGroups(object.optJSONArray("c"));
        strategies = parseStrategies(object.optJSONArray("d"));
        cacheable = object.optBoolean("e", false);
        times = object.optInt("f", 1);
        needPreload = object.optBoolean("g", false);
        interval = object.optInt("h", 2);
        allowSkip = object.optBoolean("i", false);
        extra = object.optString("j", "");
        priority = object.optInt("k", 0);
    }

    public final LinkedList<AdGroup> parseGroups(JSONArray jarray) {
        LinkedList<AdGroup> ret = new LinkedList<>();
        if (jarray != null && jarray.length() > 0) {
            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jo = jarray.getJSONObject(i);
                    final AdGroup group = new AdGroup(jo);
                    ret.add(group);
                } catch (JSONException ignore) {
                }
            }
        }
        return ret;
    }

    public final LinkedList<AdStrategy> parseStrategies(JSONArray jarray) {
        LinkedList<AdStrategy> ret = new LinkedList<>();
        if (jarray != null && jarray.length() > 0) {
            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jo = jarray.getJSONObject(i);
                    AdStrategy strategy = new AdStrategy(jo);
                    // Every strategy from "d" is marked preloaded, which also makes it head
                    // bidding and so gives it a 3000 ms timeout when no level was set.
                    strategy.setPreloaded(true);
                    ret.add(strategy);
                } catch (JSONException ignore) {
                    // 忽略
                }
            }
        }
        return ret;
    }

    public final <T extends JsonConvertible> JSONArray toJsonArray(LinkedList<T> list) {
        JSONArray jarray = new JSONArray();
        if (list != null) {
            for (T s : list) {
                if (s != null) {
                    jarray.put(s.toJson());
                }
            }
        }
        return jarray;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", key);
            json.put("b", type);
            json.put("c", toJsonArray(groups));
            json.put("d", toJsonArray(strategies));
            // "e" is written only when true and "f" only when above 1, matching the defaults the
            // constructor applies when these keys are absent.
            if (cacheable) {
                json.put("e", cacheable);
            }
            if (times > 1) {
                json.put("f", times);
            }
            json.put("g", needPreload);
            json.put("h", interval);
            json.put("i", allowSkip);
            json.put("j", extra);
            json.put("k", priority);
        } catch (JSONException ignore) {
            // 不处理
        }
        return json;
    }
}
