package com.tencent.tbs.license.utils.common;

/**
 * Signature of the licence content.
 */
public final class CryptoAlgorithms {

    public static final String KEY_ALGORITHM = "RSA";

    /**
     * Needs an RSA key, as KEY_ALGORITHM names.
     */
    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    private CryptoAlgorithms() {
    }
}
