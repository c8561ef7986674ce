package com.tencent.tbs.license;

import com.tencent.tbs.license.config.AbstractURLManager;
import com.tencent.tbs.license.utils.LogClient;

import java.io.File;

/**
 * 证书管理类配置：产品名、证书类型与服务地址。
 */
public class LicenseManagerConfig {

    private final String name;
    private final LicenseSDK.LicenseType type;
    private final AbstractURLManager urlManager;
    private LogClient logClient;
    private File externalRootDir;

    public LicenseManagerConfig(String name, LicenseSDK.LicenseType type, AbstractURLManager urlManager) {
        this.name = name;
        this.type = type;
        this.urlManager = urlManager;
    }

    public String getName() {
        return name;
    }

    public LicenseSDK.LicenseType getType() {
        return type;
    }

    public AbstractURLManager getURLManager() {
        return urlManager;
    }

    public String getLicenseURL() {
        // Throws NullPointerException when the config was built with a null URL manager.
        return urlManager.getLicenseURL();
    }

    public LogClient getLogClient() {
        return logClient;
    }

    public void setLogClient(LogClient logClient) {
        this.logClient = logClient;
    }

    /** Null keeps the licence files under the app's own files directory. */
    public File getExternalRootDir() {
        return externalRootDir;
    }
}
