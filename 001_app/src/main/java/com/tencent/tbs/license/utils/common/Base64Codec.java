package com.tencent.tbs.license.utils.common;

import android.util.Base64;

/**
 * Base64 decoding of the licence's signed parts.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String text) {
        // DEFAULT accepts input broken across lines; a malformed string throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
