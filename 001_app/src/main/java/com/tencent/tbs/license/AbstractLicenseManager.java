/*
 * Base class for license managers. The constructor builds the shared helpers from a
 * LicenseManagerConfig, and the config store and file helper are both looked up by the config's
 * name. Subclasses implement init and authenticate and report results through callBack.
 * DefaultLocalLicenseManager calls callBack without a null check, so setCallBack must run before
 * authenticate.
 */
package com.tencent.tbs.license;

import android.content.Context;

import com.tencent.tbs.license.config.AbstractURLManager;
import com.tencent.tbs.license.config.LicenseConfigStore;
import com.tencent.tbs.license.utils.LicenseFileHelper;
import com.tencent.tbs.license.utils.LicenseLogger;
import com.tencent.tbs.license.utils.interfaces.IDataUploader;

/**
 * 加密组件管理类基类
 *
 */
public abstract class AbstractLicenseManager {

    public final Context context;
    public final LicenseConfigStore configStore;
    public final AbstractURLManager urlManager;
    public final LicenseFileHelper fileHelper;
    public final LicenseLogger logger;
    public LicenseCallBack callBack;
    public IDataUploader analysisDataUploader;
    /**
     * Defaults to 0 and is changed only through setVersionTag.
     */
    public int versionTag = 0;

    public AbstractLicenseManager(Context context, LicenseManagerConfig config) {
        // The application context is stored so the manager never keeps a reference to a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
        String licenseName = config.getName();
        configStore = LicenseConfigStore.getInstance(this.context, config.getName());
        fileHelper = LicenseFileHelper.getInstance(this.context, config.getName(),
                config.getExternalRootDir());
        urlManager = config.getURLManager();
        // The switch to the debug domain happens in the constructor, before any subclass code can
        // use urlManager.
        if (LicenseFileHelper.isDebugMode(this.context)) {
            urlManager.useDebugDomain();
        }

        logger = new LicenseLogger();
        logger.init(licenseName, config.getLogClient());
    }

    /**
     * 加密组件自身初始化。
     *
     * @param licenseKey 证书
     */
    public abstract void init(String licenseKey);

    /**
     * 执行加密组件鉴权。
     */
    public abstract void authenticate();

    public final void setCallBack(LicenseCallBack callBack) {
        this.callBack = callBack;
    }

    public void setAnalysisDataUploader(IDataUploader analysisDataUploader) {
        // set if it's null.
        if (this.analysisDataUploader == null) {
            this.analysisDataUploader = analysisDataUploader;
        }
    }

    public int getVersionTag() {
        return versionTag;
    }

    public void setVersionTag(int versionTag) {
        this.versionTag = versionTag;
    }
}
