package com.tencent.tbs.license.utils.common;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base64 of stored licence data and settings values.
 */
public final class Base64Utils {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP gives one line with no breaks, e.g. three bytes give four characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
