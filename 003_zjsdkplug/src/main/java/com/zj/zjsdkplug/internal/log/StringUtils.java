package com.zj.zjsdkplug.internal.log;

import android.util.Base64;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * String helpers shared by requests, preferences and logging. Values sent under "*_o" keys and
 * stored preference entries are Base64 of their UTF-8 bytes.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * A value is valid when it is not empty and not the text "null".
     */
    public static boolean isValid(String s) {
        // The text is trimmed and compared ignoring case, so " NULL " is rejected as well.
        return isNotBlank(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /**
     * Null becomes ""; a map becomes its JSON text.
     */
    public static String toSafeString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return String.valueOf(value);
    }

    /**
     * Null becomes ""; otherwise the value itself, or its encoded form when encode is true.
     */
    public static String getOrDefault(String value, boolean encode) {
        if (value == null) {
            return "";
        }
        return encode ? encode(value, false) : value;
    }

    public static String encode(String value, boolean urlSafe) {
        // The standard form keeps padding. The URL-safe form uses - and _ and drops padding.
        // Neither form inserts line breaks.
        int flags = urlSafe ? Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING : Base64.NO_WRAP;
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), flags);
    }

    public static String decode(String value, boolean urlSafe) {
        // urlSafe must match the flag used to encode. Malformed input makes Base64.decode throw
        // IllegalArgumentException, and this method does not catch it.
        int flags = urlSafe ? Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING : Base64.NO_WRAP;
        return new String(Base64.decode(value, flags), StandardCharsets.UTF_8);
    }

    /**
     * True when the value is non-null standard Base64 text.
     */
    public static boolean isEncoded(String value) {
        if (value == null) {
            return false;
        }
        try {
            Base64.decode(value, Base64.NO_WRAP);
            // Both checks must pass: the decode rejects malformed input, and the pattern limits
            // the text to the standard alphabet. The empty string passes both.
            return value.matches("[A-Za-z0-9+/]*={0,2}");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * "k1=v1&k2=v2" in key order, values URL-encoded; empty keys are skipped and null values sent
     * empty. The order is fixed so that a signature over it can be recomputed by the receiver.
     */
    public static String buildQueryString(String tag, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        try {
            // A TreeMap with natural ordering throws on a null key, and so does a null params.
            // Either failure lands in the catch and returns the text built so far, which is empty.
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                String key = entry.getKey();
                if (isEmpty(key)) {
                    continue;
                }
                Object value = entry.getValue();
                // URLEncoder writes a space as '+'. It is rewritten so that "a b" is sent as
                // a%20b.
                String text = value == null ? "" : URLEncoder.encode(String.valueOf(value), "utf-8").replaceAll("\\+", "%20");
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(key).append('=').append(text);
            }
        } catch (Throwable e) {
            // A failure is only logged, and the partial string is still returned.
            Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage(tag, "query: " + e));
        }
        return builder.toString();
    }
}
