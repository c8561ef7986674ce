package com.zj.zjsdkplug.internal.endpoint;

/**
 * Told of every request that failed on an endpoint.
 */
public interface ResponseListener {
    /**
     * A cause that is an HttpStatusException tells a reply with an error status from a transport
     * error.
     */
    void handleFailure(int code, String message, Throwable cause);
}
