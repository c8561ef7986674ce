package com.zj.zjsdkplug.internal.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad slot settings parsed from the JSON string sent by page script.
 */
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

    public AdSlotParams(String s) throws JSONException {
        JSONObject obj = new JSONObject(s);
        // posId is the only required key; a missing one throws JSONException.
        this.posId = obj.getString("posId");
        this.userId = obj.optString("userId");
        this.volumeOn = obj.optBoolean("volumeOn");
        this.extra = obj.optString("extra");
        this.hide = obj.optBoolean("hide");
        this.remove = obj.optBoolean("remove");
        // Width and height default to -1 when absent; position and flags default to 0.
        this.width = obj.optInt("width", -1);
        this.height = obj.optInt("height", -1);
        this.top = obj.optInt("top", 0);
        this.left = obj.optInt("left", 0);
        this.flags = obj.optInt("flags", 0);
    }
}
