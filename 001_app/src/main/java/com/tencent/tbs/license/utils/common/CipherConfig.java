package com.tencent.tbs.license.utils.common;

/**
 * Cipher of the licence content and the report cache.
 */
public final class CipherConfig {

    public static final String KEY_ALGORITHM = "AES";

    /**
     * PKCS5 padding rounds output up to 16-byte blocks, e.g. the 9-byte empty cache encrypts to
     * 16.
     */
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private CipherConfig() {
    }
}
