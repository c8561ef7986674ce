/*
 * Holds a model's values in a string-keyed map and turns that map into JSON, nesting other models
 * of this type as objects. Subclass setters write into the map, so only values passed through put
 * reach the output.
 */
package com.lantevan.pgyersdk.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonModel {

    public Map<String, Object> data = new HashMap<>();

    /**
     * Copies an entry only if it is a String, Integer, Float, Boolean, Long or nested model. Nulls
     * and other types are dropped silently, and a JSON error is printed and skipped. A String
     * under userData is held back.
     */
    private void putJsonValue(JSONObject j, String key, Object value) {

        try {
            if (value instanceof String){
                if (key.equals("userData")){
                    return;
                }
                j.put(key, value);
            }else if (value instanceof Integer || value instanceof Float || value instanceof Boolean || value instanceof Long) {
                j.put(key, value);
            } else if (value instanceof BaseJsonModel) {
                j.put(key, ((BaseJsonModel) value).toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public Object get(String key) {
        return this.data.get(key);
    }

    public String toJsonString() {
        JSONObject j = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            putJsonValue(j, entry.getKey(), entry.getValue());
        }
        StringBuilder stringBuilder = new StringBuilder(j.toString());
        // userData 以原始文本插入到结尾的 } 之前
        if (data.get("userData")!=null){
            String userDataStr = ",\"userData\":" +data.get("userData");
            // For example, {"a":1} with userData text {"x":2} becomes {"a":1,"userData":{"x":2}}.
            // Nested models use toJsonObject, so they never get this.
            stringBuilder.insert(stringBuilder.length()-1,userDataStr);
        }
        return stringBuilder.toString();
    }

    public void put(String key, Object value) {
        this.data.put(key, value);
    }

    public JSONObject toJsonObject() {

        JSONObject j = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            putJsonValue(j, entry.getKey(), entry.getValue());
        }
        return j;

    }

}
