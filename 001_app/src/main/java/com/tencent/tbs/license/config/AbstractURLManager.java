package com.tencent.tbs.license.config;

/**
 * 证书服务地址：鉴权地址与用量上报地址，调试模式下切换到调试域名。
 */
public abstract class AbstractURLManager {

    /**
     * Only ever switched on; nothing here turns it back off.
     */
    public boolean debugDomain = false;

    public void useDebugDomain() {
        debugDomain = true;
    }

    public abstract String getLicenseURL();

    public abstract String getReportURL();
}
