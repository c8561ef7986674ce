package com.lantevan.pgyersdk.callback;

/**
 * Told when an update check could not be made or was refused.
 */
public interface CheckoutCallBack {
    void onFail(String message);
}
