/*
 * Describes one ad placement to request, parsed from short-keyed JSON, with its free-form "h"
 * object wrapped in AdExtras. The timeout starts as the group level passed in. When that is zero,
 * getTimeoutMs falls back to a default that depends on whether the strategy is head bidding, and
 * setPreloaded(true) forces head bidding on.
 */
package com.zj.zjsdkplug.internal.config3;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStrategy implements JsonConvertible {

    public String placement;
    public int adType;
    public float ecpm;
    public int bidLevel;
    public int bidMode;
    public int bidCount;
    public int bidRetry;
    /** The bid price this strategy's params set ("bid_price"). */
    public int bidPrice;
    public AdExtras extras;
    public int timeoutMs;
    public boolean preloaded = false;

    public AdStrategy() {
        extras = new AdExtras(null);
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getTimeoutMs() {
        // Example: level 0 with is_hb 1 gives 3000 ms, level 0 with is_hb absent gives 3500 ms,
        // and level 2000 gives 2000 ms.
        int ret = timeoutMs;
        if (ret == 0) {
            if (extras.isHeadBidding()) {
                ret = 3000;
            } else {
                ret = 3500;
            }
        }
        return ret;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
        if (preloaded) {
            // Only sets the cached flag in extras; the "is_hb" value in the JSON stays as it was.
            extras.setHeadBidding(true);
        }
    }

    public AdStrategy(JSONObject jo) {
        this(jo, 0);
    }

    public AdStrategy(JSONObject jo, int level) {
        placement = jo.optString("a");
        adType = jo.optInt("b");
        // optDouble without a default gives NaN for a missing key, and toJson's ecpm > 0 check
        // then leaves it out.
        ecpm = (float) jo.optDouble("c");
        bidLevel = jo.optInt("d");
        bidMode = jo.optInt("e");
        bidCount = jo.optInt("f");
        bidRetry = jo.optInt("g");
        extras = new AdExtras(jo.optJSONObject("h"));
        bidPrice = extras.getInt("bid_price", 0);
        // 设定这个单元的时长
        this.timeoutMs = level;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", placement);
            json.put("b", adType);
            if (ecpm > 0) {
                json.put("c", ecpm);
            }
            if (bidLevel > 0) {
                json.put("d", bidLevel);
            }
            if (bidMode > 0) {
                json.put("e", bidMode);
            }
            if (bidCount > 0) {
                json.put("f", bidCount);
            }
            if (bidRetry > 0) {
                json.put("g", bidRetry);
            }
            // bidPrice, timeoutMs and preloaded are not written; bidPrice survives only as
            // "bid_price" inside "h".
            json.put("h", extras.toJson());
        } catch (JSONException ignore) {
            // 不处理
        }
        return json;
    }
}
