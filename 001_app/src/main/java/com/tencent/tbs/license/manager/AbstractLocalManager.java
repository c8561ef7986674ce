/*
 * Adds two things to the license manager base: a slot for a default license key and a report of
 * whether the license is a trial or a formal one. Subclasses implement both the setter and the
 * query.
 */
package com.tencent.tbs.license.manager;

import android.content.Context;

import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.LicenseManagerConfig;

/**
 * Licence 管理类抽象基类 AbstractLocalManager
 */
public abstract class AbstractLocalManager extends AbstractLicenseManager {

    /**
     * Null until setDefaultLicenseKey stores a value; DefaultLocalLicenseManager compares against
     * it only when it is non-empty.
     */
    public String defaultLicenseKey;

    public AbstractLocalManager(Context context, LicenseManagerConfig managerConfig) {
        super(context, managerConfig);
    }

    /**
     * 设置证书 API KEY。
     *
     * @param key 证书 ID
     */
    public abstract void setDefaultLicenseKey(String key);

    /**
     * 获取证书类型
     */
    public abstract LicenseEnv getLicenseEnv();

    /**
     * 证书类型：正式证书，试用证书。
     */
    public static enum LicenseEnv {
        TRIAL, FORMAL
    }
}
