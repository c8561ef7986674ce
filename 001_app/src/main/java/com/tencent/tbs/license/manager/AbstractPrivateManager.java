package com.tencent.tbs.license.manager;

import android.content.Context;

import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.LicenseManagerConfig;

/**
 * 私有化证书管理类基类：按设备生成证书令牌，由私有化服务签发证书。
 */
public abstract class AbstractPrivateManager extends AbstractLicenseManager {

    public AbstractPrivateManager(Context context, LicenseManagerConfig config) {
        super(context, config);
    }

    public abstract void setDefaultLicenseKey(String key);

    public abstract void setUp(String privateLicenseKey, DeviceIDType idType);

    public abstract void createLicenseToken();

    public abstract String getLicenseToken();

    public abstract boolean isLicenseUpdateNeeded();

    public abstract void saveLicense(String license);

    /**
     * 设备号来源：随机生成或 CPU 序列号。
     */
    public enum DeviceIDType {
        RANDOM, CPU_SERIAL
    }
}
