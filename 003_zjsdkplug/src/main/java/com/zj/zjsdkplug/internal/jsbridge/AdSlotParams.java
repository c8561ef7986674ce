/*
 * Parses the JSON text sent by page script into public ad slot fields, which JsBridge.invoke hands
 * to the registered ActionHandler.
 */
package com.zj.zjsdkplug.internal.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSlotParams {
    public String posId;
    public String userId;
    public boolean volumeOn;
    public String extra;
    public boolean hide;
    public boolean remove;
    public int width;
    public int height;
    public int top;
    public int left;
    public int flags;

    public AdSlotParams(String json) throws JSONException {
        JSONObject params = new JSONObject(json);
        // posId is the only required key: getString throws JSONException when it is absent, while
        // every other key falls back to a default.
        this.posId = params.getString("posId");
        this.userId = params.optString("userId");
        this.volumeOn = params.optBoolean("volumeOn");
        this.extra = params.optString("extra");
        this.hide = params.optBoolean("hide");
        this.remove = params.optBoolean("remove");
        // Width and height default to -1 when absent; top, left and flags default to 0.
        this.width = params.optInt("width", -1);
        this.height = params.optInt("height", -1);
        this.top = params.optInt("top", 0);
        this.left = params.optInt("left", 0);
        this.flags = params.optInt("flags", 0);
    }
}
