package com.lantevan.pgyersdk.callback;

import org.json.JSONObject;

/**
 * Told of an update check's answer, or that it could not be made or was refused.
 */
public interface CheckoutCallBack {
    /** The server's answer (its data). */
    void onSuccess(JSONObject data);

    /**
     * A server refusal's message or the error's message. Can be the text "null".
     */
    void onFail(String message);
}
