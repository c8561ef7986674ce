package com.zj.zjsdkplug.internal.log;

/**
 * Checked exception for SDK errors, built either from a message or by wrapping another exception
 * as its cause.
 */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(Exception exception) {
        super(exception);
    }
}
