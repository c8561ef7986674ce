package com.zj.zjsdkplug.internal.applovin;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zk.appsdkdex.WMAdSdk;

/**
 * Adapter that initialises the WM ad SDK (network 29) from an AdConfig.
 */
public class SdkAdapter extends AdAdapter {
    /**
     * A tag prefix used in every log line from this initializer.
     */
    public static final String INIT_TAG = "init-29";

    @Override
    public void initSdk(@NonNull AdConfig adConfig, boolean force) {
        // Runs only when weight is 0 unless force is set, like the other initializers.
        if (adConfig.weight != 0 && !force) return;
        // Any Throwable from the SDK, including linkage errors, is logged and swallowed so the
        // caller's init goes on.
        try {
            // The OAID is handed over at init time from the device controller wrapper.
            WMAdSdk.init(AdContext.AppSettingsHolder.instance.getContext(), adConfig.appId,
                    AdContext.AppSettingsHolder.instance.isLogEnabled(),
                    CustomControllerManager.getInstance().getControllerWrapper().getOaid());
            // The version is logged only after init has returned.
            Logger.logInfo("ZjSdk", Logger.formatMessage(INIT_TAG, "init " + WMAdSdk.getSdkVersion()));
        } catch (Throwable t) {
            Logger.error("ZjSdk", Logger.formatMessage(INIT_TAG, "init error: " + t.getMessage()));
        }
    }
}
