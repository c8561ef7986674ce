/*
 * Starts the TapAd SDK from an ad config, building its TapAdConfig with the app's name and version
 * and a custom controller that answers the SDK's privacy questions. After init it sends a second
 * config update carrying the personalised-ads setting. Init is skipped for configs with nonzero
 * weight unless forced, and any failure, including a codeId that is not a number, is logged rather
 * than thrown.
 */
package com.zj.zjsdkplug.internal.tapad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdSdk;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.AppPackageInfo;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

/**
 * TapTap SDK 初始化适配器。
 */
public class TapAdInitializer extends AdAdapter {

    public static final String TAG = "init-4";

    @Override
    public void initSdk(@NonNull final AdConfig config, boolean force) {
        // A config with weight 0 goes on past this check; any other weight needs force set to
        // true.
        if (config.weight != 0 && !force) {
            return;
        }
        if (TextUtils.isEmpty(config.codeId)) {
            Logger.error("ZjSdk", Logger.formatMessage(TAG, "appId is empty"));
            return;
        }
        try {
            // codeId is used as the numeric media id and appId as the media key; Long.parseLong
            // throws NumberFormatException for a non-numeric id, which the catch below logs.
            long mediaId = Long.parseLong(config.codeId);
            // Shake is enabled only when the config asks to load on start and the controller
            // allows sensor use; debug follows the host's debug flag.
            TapAdConfig tapAdConfig = new TapAdConfig.Builder()
                    .withMediaId(mediaId)
                    .withMediaName(AppPackageInfo.getAppName())
                    .withMediaKey(config.appId)
                    .withMediaVersion(AppPackageInfo.getVersionName())
                    .enableDebug(AdContext.AppSettingsHolder.ContextProvider.isDebug())
                    .shakeEnabled(config.loadOnStart && CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed())
                    .withCustomController(new TapAdCustomController() {
                        // Each answer fetches the controller wrapper at the moment the SDK asks,
                        // so permission changes made after init are reflected in later queries.
                        @Override
                        public boolean isCanUsePhoneState() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed();
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                        }

                        @Override
                        public String getDevImei() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                        }

                        @Override
                        public String getDevOaid() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                        }

                        @Override
                        public boolean alist() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                        }

                        @Override
                        public TapAdLocation getTapAdLocation() {
                            // The stored location is passed as longitude then latitude, with 0 as
                            // the third argument.
                            CustomControllerManager.LocationInfo location = LocationProvider2.getLocationInfo();
                            return new TapAdLocation(location.longitude, location.latitude, 0);
                        }
                    })
                    .build();
            TapAdSdk.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), tapAdConfig);
            // Personalisation is applied as a separate update after init: when it is off, a data
            // entry setting personal_ads_type to 0 is sent, otherwise the data string is empty.
            boolean shouldPersonalize = PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend();
            TapAdSdk.updateAdConfig(
                    new TapAdConfig.Builder().withData(shouldPersonalize ? "" : "[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]").build()
            );
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "init error", e);
        }
    }
}
