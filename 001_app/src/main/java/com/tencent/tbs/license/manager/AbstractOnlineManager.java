package com.tencent.tbs.license.manager;

import android.content.Context;

import com.tencent.tbs.license.AbstractLicenseManager;
import com.tencent.tbs.license.LicenseCallBack;
import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.config.LicenseConfigStore;
import com.tencent.tbs.license.utils.interfaces.IDataUploader;

/**
 * 在线证书管理类基类：向证书服务请求证书并上报用量。
 */
public abstract class AbstractOnlineManager extends AbstractLicenseManager {

    public final LicenseManagerConfig config;

    /** The store the device's screen id is kept in (the base's configStore). */
    public final LicenseConfigStore screenConfig;

    /** The authentication's callback (LicenseSDK hands it with setCallBack). */
    public LicenseCallBack callback;

    /** The usage uploader (the base's analysisDataUploader). */
    public IDataUploader uploader;

    public AbstractOnlineManager(Context context, LicenseManagerConfig config) {
        super(context, config);
        this.config = config;
        // Read after super returns, so it holds whatever the base constructor put in configStore.
        screenConfig = configStore;
    }

    @Override
    public void setAnalysisDataUploader(IDataUploader analysisDataUploader) {
        super.setAnalysisDataUploader(analysisDataUploader);
        // Re-read from the base field after super, so uploader always matches what the base kept.
        uploader = this.analysisDataUploader;
    }

    /**
     * 上报使用量。
     *
     * @param amount 本次增加的数量
     */
    public abstract void reportAmount(int amount);
}
