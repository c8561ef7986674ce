package com.zj.zjsdkplug.internal.config3;

import org.json.JSONObject;

/**
 * Typed getters over raw JSON. Some values are cached on first read, so later changes to json do
 * not update them.
 */
public class AdExtras implements JsonConvertible {

    public final JSONObject json;
    public int cachedWeight = -1;
    public Boolean cachedConfirmDialog = null;
    public Boolean cachedHeadBidding = null;
    public int cachedBidFloor = -1;

    public AdExtras(JSONObject jo) {
        // A null object becomes an empty one, so the getters never see null.
        json = jo == null ? new JSONObject() : jo;
    }

    public void putIfAbsent(String key, Object value) {
        try {
            if (!json.has(key)) {
                json.put(key, value);
            }
        } catch (Throwable ignore) {
            // 不处理
        }
    }

    public int getBidFloor() {
        if (cachedBidFloor == -1) {
            // Negative floors are clamped to 0. The -1 sentinel then never comes back, so the
            // value is read only once.
            cachedBidFloor = Math.max(0, getInt("bid_floor", 0));
        }
        return cachedBidFloor;
    }

    public boolean isConfirmDialog() {
        if (cachedConfirmDialog == null) {
            cachedConfirmDialog = getInt("confirm_dialog") == 1;
        }
        return cachedConfirmDialog;
    }

    public int getWeight() {
        if (cachedWeight == -1) {
            // Weight is at least 1; a configured 0 or a negative value becomes 1.
            cachedWeight = Math.max(1, cachedWeight = getInt("weight", 1));
        }
        return cachedWeight;
    }

    public boolean isHeadBidding() {
        if (cachedHeadBidding == null) {
            cachedHeadBidding = getInt("is_hb") == 1;
        }
        return cachedHeadBidding;
    }

    public void setHeadBidding(boolean hb) {
        // Overrides the JSON is_hb value without writing it back, so toJson still shows the
        // original.
        cachedHeadBidding = hb;
    }

    /**
     * "click_restricted" 1: the content of a self-drawn ad only counts for exposure, and only
     * its button and tag take clicks.
     */
    public boolean isClickRestricted() {
        return getInt("click_restricted", 0) == 1;
    }

    /**
     * The content of a self-drawn ad takes clicks (clicks are not restricted).
     */
    public boolean isNormalClick() {
        return !isClickRestricted();
    }

    /**
     * "enabled" 1: the price this strategy's params set ("value") is in force.
     */
    public boolean isEnabled() {
        return getInt("enabled", 0) == 1;
    }

    /**
     * "value": the price this strategy's params set.
     */
    public int getValue() {
        return getInt("value", 0);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public int getInt(String key, int def) {
        return json.optInt(key, def);
    }

    public String getStringOrEmpty(String key) {
        return getString(key, "");
    }

    public float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public float getFloat(String key, float def) {
        return (float) json.optDouble(key, def);
    }

    public String getString(String key, String def) {
        return json.optString(key, def);
    }

    @Override
    public JSONObject toJson() {
        // Returns the live backing object, so changes made through it affect this instance.
        return json;
    }
}
