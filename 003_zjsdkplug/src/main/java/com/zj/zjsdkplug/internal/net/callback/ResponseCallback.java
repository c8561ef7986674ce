package com.zj.zjsdkplug.internal.net.callback;

import androidx.annotation.Nullable;

/**
 * Result of one request, delivered on the main thread. A failure arrives through onError, which
 * hands it on to onFailure; a caller overrides whichever it names.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T result);

    /**
     * An override of onError that does not call super means onFailure is never called.
     */
    public void onError(int code, String message, @Nullable Throwable cause) {
        onFailure(code, message, cause);
    }

    public void onFailure(int code, String message, @Nullable Throwable cause) {
    }
}
