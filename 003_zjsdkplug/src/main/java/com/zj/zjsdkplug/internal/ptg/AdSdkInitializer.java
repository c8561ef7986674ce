/*
 * Sets up the third-party ad SDK once from an AdConfig and the shared app context, and logs how
 * that goes. The builder takes the app name, the config's codeId as media id, its placementId as
 * media secret and the app-wide log flag as debug. It also installs an anonymous
 * PtgCustomController that answers every privacy question and device-identifier request live from
 * CustomControllerManager's current wrapper. PtgAdSdk.init then reports back through a callback
 * that only logs. Any Throwable thrown while building or starting is caught and logged, so a
 * failed setup never reaches the caller.
 */
package com.zj.zjsdkplug.internal.ptg;

import androidx.annotation.NonNull;

import com.zj.adsdk.lib.PtgAdSdk;
import com.zj.adsdk.lib.PtgSDKConfig;
import com.zj.adsdk.lib.interf.PtgCustomController;
import com.zj.adsdk.lib.model.AdLocation;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.AppPackageInfo;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;

import java.util.List;

/**
 * sdk初始化
 */
public class AdSdkInitializer extends AdAdapter {

    /**
     * Prefix for every log line this initializer writes, so init success, failure and crashes can
     * be filtered together.
     */
    public static final String initTag = "init-35";

    /**
     * Builds the SDK config and starts the SDK. The boolean argument is not read; the debug flag
     * comes from AdContext.isLogEnabled() instead. Returns right after handing off to
     * PtgAdSdk.init, and the outcome is known only from the callback's log.
     */
    @Override
    public void initSdk(@NonNull AdConfig adConfig, boolean debug) {
        try {
            AdContext appContext = AdContext.AppSettingsHolder.instance;
            PtgSDKConfig ptgSDKConfig = new PtgSDKConfig.Builder()
                    .setAppName(AppPackageInfo.getAppName())
                    .setMediaId(adConfig.codeId)
                    .setMediaSecret(adConfig.placementId)
                    .setDebug(appContext.isLogEnabled())

                    .setPtgCustomController(new PtgCustomController() {
                        // No override value is supplied; the SDK's own default from the base
                        // controller is returned.
                        @Override
                        public String getAliBoot() {
                            return super.getAliBoot();
                        }

                        @Override
                        public String getAliUpdate() {
                            return super.getAliUpdate();
                        }

                        // Each permission getter below reads the wrapper on every call rather than
                        // caching it, so a later change to the host app's privacy choices affects
                        // the SDK's next query.
                        @Override
                        public boolean isAllowSDKInstallList() {                        // 获取应用安装列表
                            return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                        }

                        @Override
                        public boolean isAllowSDKObtainLocation() {                     // 获取地理位置
                            return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                        }

                        @Override
                        public boolean isAllowSDKObtainOaId() {                         // 获取OAID
                            return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                        }

                        @Override
                        public boolean isAllowSDKObtainAndroidId() {                    // 获取AndroidID
                            return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                        }

                        @Override
                        public boolean isAllowSDKObtainWriteExternal() {                // 获取读写外部存储权限
                            return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                        }

                        @Override
                        public boolean isCanUseCarrier() {                              // 是否可以获取运营商信息
                            return CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed();
                        }

                        // Disk capacity access is granted by the same storage flag as external
                        // storage writes, so both answers move together.
                        @Override
                        public boolean isAllowHardDiskSizeKBytes() {                    // 允许SDK获取到磁盘容量的信息
                            return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                        }

                        @Override
                        public boolean isAllowSDKObtainWifiState() {                    // 获取wifi状态
                            return CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed();
                        }

                        @Override
                        public List<String> getMediaInstalledPackages() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                        }

                        @Override
                        public AdLocation getMediaLocation() {
                            // The location comes from LocationProvider2 rather than the controller
                            // wrapper, and only latitude and longitude are copied into a fresh
                            // AdLocation on each call.
                            CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
                            AdLocation adLocation = new AdLocation();
                            adLocation.setLatitude(locationInfo.latitude);
                            adLocation.setLongitude(locationInfo.longitude);
                            return adLocation;
                        }

                        @Override
                        public String getMediaAndroidId() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                        }

                        @Override
                        public String getMediaDeviceImei() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                        }

                        @Override
                        public String getMediaDeviceOaId() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                        }

                        @Override
                        public String getMediaMacAddress() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                        }

                    })
                    .build();
            // Both outcomes go to logInfo tagged with initTag. A failure becomes a line such as
            // "fail: 5 | msg" and is not passed on or retried.
            PtgAdSdk.init(appContext.getContext(), ptgSDKConfig, new PtgAdSdk.Callback() {
                @Override
                public void success() {
                    Logger.logInfo("ZjSdk", Logger.formatMessage(initTag, "success"));
                }

                @Override
                public void fail(int code, String msg) {
                    Logger.logInfo("ZjSdk", Logger.formatMessage(initTag, "fail: " + code + " | " + msg));
                }
            });
        } catch (Throwable e) {
            // Catches everything, Errors included, so a missing SDK class or a builder failure is
            // logged with its stack trace instead of breaking app startup.
            Logger.errorWithStack(initTag, "init error", e);
        }
    }

}
