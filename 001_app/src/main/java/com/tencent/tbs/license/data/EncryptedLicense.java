package com.tencent.tbs.license.data;

/**
 * 证书文件的四段：加密内容、签名、公钥、内容密钥。
 */
public class EncryptedLicense {

    /**
     * Filled in file order by LicenseFileHelper.parseLicense.
     */
    public byte[] content;
    public byte[] signature;
    public byte[] publicKey;
    public byte[] secretKey;
}
