package com.tencent.tbs.license.data;

/**
 * 解密后的证书内容。
 */
public class LicenseData {

    /** "of" offline, "ol" online. */
    public String type = "";
    public String licenseKey = "";
    public String packageName = "";
    /** Comma-separated package names, or "all". */
    public String packageNames = "";
    public int screen;
    public int device;
    /** "trial" or "formal". */
    public String env = "";
    /**
     * Defaults to 0 when missing from the licence JSON, as do screen and device.
     */
    public long expireTime;
    public long updateTime;
    public boolean invalid;
}
