package com.lantevan.pgyersdk.callback;

/**
 * Told when a version check could not be made or was refused.
 */
public interface CheckoutVersionCallBack {
    void onFail(String message);
}
