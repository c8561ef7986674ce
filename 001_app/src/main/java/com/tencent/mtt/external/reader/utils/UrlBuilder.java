package com.tencent.mtt.external.reader.utils;

/**
 * Appends query parameters to a URL.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** param is "name=value". */
    public static String append(String url, String param) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
    }
}
