package com.tencent.tbs.license.utils;

import java.io.InputStream;
import java.util.Map;

/**
 * One POST to the licence service; its answer goes to callback.
 */
public class HttpRequest {

    public final String url;
    public final Map<String, String> headers;
    public final byte[] body;
    /**
     * Not final, so it is set after construction; RequestTask skips the call while it is null.
     */
    public RequestCallback callback;

    public HttpRequest(String url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public interface RequestCallback {
        /** code is the HTTP status, or -1 when no answer came; stream is null without a body. */
        void onResponse(int code, InputStream stream);
    }
}
