package com.tencent.tbs.ug.component;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.mtt.external.reader.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions the host sends the entry that are not tool actions. This component defines none, so
 * each gets an answer saying so.
 */
public final class ComponentActionHandler {

    private ComponentActionHandler() {
    }

    /**
     * Every action is refused. The callback, if any, gets JSON with "result" false and an
     * "errorMsg" naming the action. With a null callback, the action is only logged.
     */
    public static void handleAction(Context context, String action, String params, ValueCallback<String> callback) {
        Logger.warn("ComponentActionHandler", "unsupported action: " + action, false);
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", false);
            result.put("errorMsg", "unsupported action: " + action);
        } catch (JSONException e) {
            // The keys are non-null literals, so put does not throw here.
            throw new IllegalStateException(e);
        }
        callback.onReceiveValue(result.toString());
    }
}
