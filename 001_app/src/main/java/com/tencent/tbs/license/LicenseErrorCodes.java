/*
 * Integer result codes, grouped by range. 0 means success, the 100s are common errors, the 200s
 * are checks on a locally held license, the 300s are downloading and checking a license, and the
 * 1000s are private to a license manager. Each code is its block's base plus an offset, so no base
 * value is itself a code. Offsets start at 2 in the first three blocks and at 1 in the private
 * block.
 */
package com.tencent.tbs.license;

/**
 * 证书鉴权状态码
 */

public class LicenseErrorCodes {
    /**
     * Zero is the only success value here; DefaultLocalLicenseManager reports success through
     * onSuccess rather than with a code.
     */
    public static final int SUCCESS = 0;

    // common error code
    // 100 ~
    public static final int COMMON_BASE = 100;
    /**
     * Equals 102; DefaultLocalLicenseManager sends it when there is neither a license key nor a
     * license file.
     */
    public static final int LICENSE_STR_NOT_SET = COMMON_BASE + 2;
    public static final int UNEXPECTED_CALLBACK_STATE = COMMON_BASE + 3;

    // local error code
    // 200 ~
    public static final int LOCAL_BASE = 200;
    /**
     * 202: the Base64-decoded license could not be split into its parts.
     */
    public static final int LOCAL_FAILED_TO_PARSE_LICENSE = LOCAL_BASE + 2;
    /**
     * 203 means the signature check threw. 204 on the next line means the check ran and rejected
     * the signature.
     */
    public static final int LOCAL_FAILED_TO_VERIFY_LICENSE_EXCEPTION = LOCAL_BASE + 3;
    public static final int LOCAL_FAILED_TO_VERIFY_LICENSE = LOCAL_BASE + 4;
    /**
     * 205 is a decryption failure; 206 on the next line is a JSON parse failure of the decrypted
     * text.
     */
    public static final int LOCAL_FAILED_TO_DECRYPT_LICENSE_DATA = LOCAL_BASE + 5;
    public static final int LOCAL_FAILED_TO_PARSE_LICENSE_DATA = LOCAL_BASE + 6;
    public static final int LOCAL_NULL_LICENSE_DATA = LOCAL_BASE + 7;
    /**
     * 208 is sent with the offending type string as the message.
     */
    public static final int LOCAL_LICENSE_WRONG_LICENSE_TYPE = LOCAL_BASE + 8;
    public static final int LOCAL_WRONG_LICENSE_KEY = LOCAL_BASE + 9;
    public static final int LOCAL_WRONG_PACKAGE_NAME = LOCAL_BASE + 10;
    /**
     * 211 is sent when the device codes differ; the name is used as it stands.
     */
    public static final int LOCAL_WRONG_SCREEN = LOCAL_BASE + 11;
    public static final int LOCAL_INVALID_LICENSE = LOCAL_BASE + 12;
    /**
     * 213: expireTime is non-zero and already in the past.
     */
    public static final int LOCAL_EXPIRED_LICENSE = LOCAL_BASE + 13;
    public static final int LOCAL_EXCEED_TRY_USE_TIME_INACTIVE = LOCAL_BASE + 14;
    public static final int LOCAL_EXPIRED_LICENSE_WHILE_NO_TOKEN = LOCAL_BASE + 15;

    public static final int LOCAL_TOKEN_NOT_FOUND = LOCAL_BASE + 16;
    public static final int LOCAL_WRONG_PARSE_LICENSE_TOKEN_INACTIVE = LOCAL_BASE + 17;
    public static final int LOCAL_WRONG_CHECK_CPU_SERIAL_INACTIVE = LOCAL_BASE + 18;
    public static final int LOCAL_EXCEED_EXPIRED_TIME_INACTIVE = LOCAL_BASE + 19;
    public static final int LOCAL_WRONG_PARSE_CPU_SERIAL_INACTIVE = LOCAL_BASE + 20;

    public static final int LOCAL_WRONG_PARSE_LICENSE_TOKEN_ACTIVE = LOCAL_BASE + 21;
    public static final int LOCAL_WRONG_CHECK_LICENSE_TOKEN_ACTIVE = LOCAL_BASE + 22;
    public static final int LOCAL_WRONG_PARSE_ACTIVE_INFO = LOCAL_BASE + 23;
    public static final int LOCAL_WRONG_CPU_SERIAL_ACTIVE = LOCAL_BASE + 24;
    /**
     * Declared out of numeric order: this one is 226 and the next is 225, so the values still stay
     * distinct.
     */
    public static final int LOCAL_PARSE_CACHE_DATA_FAIL = LOCAL_BASE + 26;
    public static final int LOCAL_WRONG_PARSE_CPU_SERIAL_ACTIVE = LOCAL_BASE + 25;

    public static final int LOCAL_CACHE_DATA_LIMIT = LOCAL_BASE + 27;
    /**
     * 228 is sent when the license file exists but reading it threw.
     */
    public static final int LOCAL_LICENSE_LOAD_EXCEPTION = LOCAL_BASE + 28;
    public static final int LOCAL_DISABLE_TRY_USE_TIME_INACTIVE = LOCAL_BASE + 29;
    public static final int LOCAL_EXCEED_TRY_USE_TIME_ACTIVE = LOCAL_BASE + 30;
    public static final int LOCAL_WRONG_CHECK_OLD_LICENSE_TOKEN_ACTIVE = LOCAL_BASE + 31;
    /**
     * 232 is sent when a default license key is set and the license's key differs from it.
     */
    public static final int LOCAL_WRONG_DEFAULT_LICENSE_KEY = LOCAL_BASE + 32;
    public static final int LOCAL_LICENSE_WRONG_VERSION_TAG = LOCAL_BASE + 33;

    // downloader error code
    // 300 ~
    public static final int DOWNLOAD_BASE = 300;
    /**
     * The download block runs from 302 to 322 and mirrors many of the local checks.
     */
    public static final int DOWNLOAD_MALFORMED_URL = DOWNLOAD_BASE + 2;
    public static final int DOWNLOAD_OPEN_URL_CONNECTION_FAILED = DOWNLOAD_BASE + 3;
    public static final int DOWNLOAD_INVALID_PROTOCOL = DOWNLOAD_BASE + 4;
    public static final int DOWNLOAD_SEND_REQUEST_FAILED = DOWNLOAD_BASE + 5;
    public static final int DOWNLOAD_READ_STATUS_CODE_FAILED = DOWNLOAD_BASE + 6;
    public static final int DOWNLOAD_TOO_MANY_REDIRECTS = DOWNLOAD_BASE + 7;
    public static final int DOWNLOAD_READ_RESPONSE_DATA_FAILED = DOWNLOAD_BASE + 8;
    public static final int DOWNLOAD_INVALID_LICENSE_RESPONSE_STREAM = DOWNLOAD_BASE + 9;
    public static final int DOWNLOAD_FAILED_TO_READ_LICENSE_INFORMATION = DOWNLOAD_BASE + 10;
    public static final int DOWNLOAD_FAILED_TO_PARSE_LICENSE_HEADER = DOWNLOAD_BASE + 11;
    public static final int DOWNLOAD_FAILED_TO_PARSE_TOKEN = DOWNLOAD_BASE + 12;
    public static final int DOWNLOAD_FAILED_TO_PARSE_LICENSE = DOWNLOAD_BASE + 13;
    public static final int DOWNLOAD_FAILED_TO_VERIFY_LICENSE_EXCEPTION = DOWNLOAD_BASE + 14;
    public static final int DOWNLOAD_FAILED_TO_VERIFY_LICENSE = DOWNLOAD_BASE + 15;
    public static final int DOWNLOAD_FAILED_TO_DECRYPT_LICENSE_DATA = DOWNLOAD_BASE + 16;
    public static final int DOWNLOAD_FAILED_TO_PARSE_LICENSE_DATA = DOWNLOAD_BASE + 17;
    public static final int DOWNLOAD_NULL_LICENSE_DATA = DOWNLOAD_BASE + 18;
    public static final int DOWNLOAD_LICENSE_WRONG_LICENSE_TYPE = DOWNLOAD_BASE + 19;
    public static final int DOWNLOAD_WRONG_LICENSE_KEY = DOWNLOAD_BASE + 20;
    public static final int DOWNLOAD_WRONG_PACKAGE_NAME = DOWNLOAD_BASE + 21;
    public static final int DOWNLOAD_INVALID_LICENSE = DOWNLOAD_BASE + 22;

    // LicenseManager 私有错误码
    public static final int PRIVATE_BASE = 1000;
    /**
     * The private block runs from 1001 to 1003.
     */
    public static final int PRIVATE_REQ_LICENSE_TOKEN_EMPTY = PRIVATE_BASE + 1;
    public static final int PRIVATE_REQ_SERVER_ERROR = PRIVATE_BASE + 2;
    public static final int PRIVATE_RESP_IO_ERROR = PRIVATE_BASE + 3;
}
