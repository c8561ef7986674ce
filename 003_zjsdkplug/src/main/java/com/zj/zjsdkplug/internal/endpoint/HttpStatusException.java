package com.zj.zjsdkplug.internal.endpoint;

/**
 * A reply whose HTTP status, or whose body "code", is not a success.
 */
public class HttpStatusException extends Exception {
    public final int code;

    public HttpStatusException(int code, String message) {
        // The message reads as the code, a space, then the text, e.g. "500 Internal".
        super(code + " " + message);
        this.code = code;
    }
}
