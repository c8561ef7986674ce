/*
 * Starts the third-party ad SDK from one ad configuration. initSdk copies fields of the AdConfig
 * into the SDK's config builder, adds the device controller's installed-app permission and OAID
 * plus the app-wide log flag, and hands the app context to the SDK's init call. The outcome
 * arrives only through the listener, which logs success or the error code and message; nothing is
 * returned or stored.
 */
package com.zj.zjsdkplug.internal.init2;

import androidx.annotation.NonNull;

import com.zj.adx.sdk.api.QlickNative;
import com.zj.adx.sdk.api.QlickSDKConfig;
import com.zj.adx.sdk.api.QlickSdk;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;

public class SdkInitializer extends AdAdapter {
    /**
     * Tag prefixed to both log messages written by the init listener.
     */
    public static final String INIT_TAG = "init-37";

    @Override
    public void initSdk(@NonNull AdConfig adConfig, boolean force) {
        // A non-zero weight skips initialization unless force is true; e.g. weight 3 with force
        // false returns at once, while weight 0 always proceeds.
        if (adConfig.weight != 0 && !force) return;
        QlickSDKConfig config = new QlickSDKConfig.Builder()
                .setMediaId(adConfig.appId)
                .setMediaSecret(adConfig.placementId)
                .setAppId(adConfig.codeId)
                .setAllowGetInstalledAppList(CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed())
                .setDebug(AdContext.AppSettingsHolder.instance.isLogEnabled())
                .setOaid(CustomControllerManager.getInstance().getControllerWrapper().getOaid())
                .build();
        QlickSdk.init(AdContext.AppSettingsHolder.instance.getContext(), config, new QlickNative.QLickSDKInitListener() {
            @Override
            public void onInitError(int code, String msg) {
                Logger.error("ZjSdk", Logger.formatMessage(INIT_TAG, "onInitError: " + code + "-" + msg));
            }

            @Override
            public void onInitSuccess() {
                Logger.logInfo("ZjSdk", Logger.formatMessage(INIT_TAG, "onInitSuccess"));
            }
        });
    }
}
