/*
 * Holds one group of ad strategies parsed from short-keyed JSON: weight "a", priority "b",
 * strategy list "c" and level "d". The group's level is passed to each strategy it parses. toJson
 * writes the same keys back, leaving out "c" when the list is empty and "d" when the level is not
 * positive, so reading the result again yields the same defaults.
 */
package com.zj.zjsdkplug.internal.config3;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告组
 */
public class AdGroup implements JsonConvertible {

    public float weight;
    public int priority;
    public LinkedList<AdStrategy> strategies;
    public int level;

    public AdGroup() {
        weight = 0;
        this.priority = 1;
        strategies = new LinkedList<>();
    }

    /**
     * Entries that are not JSON objects are skipped, so the list can be shorter than the array;
     * null or empty input gives an empty list.
     */
    public final LinkedList<AdStrategy> parseStrategies(JSONArray jarray, int level) {
        LinkedList<AdStrategy> ret = new LinkedList<>();
        if (jarray != null && jarray.length() > 0) {
            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jo = jarray.getJSONObject(i);
                    ret.add(new AdStrategy(jo, level));
                } catch (JSONException ignore) {
                    // 忽略
                }
            }
        }
        return ret;
    }

    public AdGroup(JSONObject jo) {
        weight = jo.optInt("a");
        // A missing priority defaults to 1, the same value the no-argument constructor sets.
        priority = jo.optInt("b", 1);
        level = jo.optInt("d");
        strategies = parseStrategies(jo.optJSONArray("c"), this.level);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", weight);
            json.put("b", priority);
            if (strategies != null && !strategies.isEmpty()) {
                JSONArray jarray = new JSONArray();
                for (AdStrategy strategy : strategies) {
                    jarray.put(strategy.toJson());
                }
                json.put("c", jarray);
            }
            if (level > 0) {
                json.put("d", level);
            }
        } catch (JSONException ignore) {
            // 不处理
        }
        return json;
    }

}
