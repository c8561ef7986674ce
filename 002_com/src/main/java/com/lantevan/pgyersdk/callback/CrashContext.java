package com.lantevan.pgyersdk.callback;

/**
 * Result of one request to the SDK's servers.
 */
public interface CrashContext {
    /**
     * Success gets the reply text. Failure gets the exception that ended the request.
     */
    void onSuccess(String result);

    void onFailure(Exception exception);
}
