package com.tencent.tbs.license.manager;

import android.content.Context;

import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.LicenseManagerConfig;

/**
 * 在线证书管理类基类：向证书服务请求证书并上报用量。
 */
public abstract class AbstractOnlineManager extends AbstractLicenseManager {

    public final LicenseManagerConfig config;

    public AbstractOnlineManager(Context context, LicenseManagerConfig config) {
        super(context, config);
        this.config = config;
    }

    /**
     * 上报使用量。
     *
     * @param amount 本次增加的数量
     */
    public abstract void reportAmount(int amount);
}
