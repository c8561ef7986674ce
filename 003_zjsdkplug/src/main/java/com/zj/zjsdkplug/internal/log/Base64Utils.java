/*
 * Thin wrappers over android.util.Base64. Flag 2 is NO_WRAP, giving one line with no line breaks.
 * Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING. decodeToString builds its text with the platform
 * default charset, while encodeUtf8 always encodes UTF-8.
 */
package com.zj.zjsdkplug.internal.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {

    public static byte[] decodeBytes(String input) {
        return Base64.decode(input, 2);
    }

    public static String decodeToString(String input) {
        return new String(Base64.decode(input, 2));
    }

    public static String encodeUtf8(String input) {
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), 2);
    }

    public static byte[] decodeUrlSafe(String input) {
        return Base64.decode(input, 11);
    }

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, 2);
    }

    public static String encodeUrlSafe(byte[] input) {
        return Base64.encodeToString(input, 11);
    }
}
