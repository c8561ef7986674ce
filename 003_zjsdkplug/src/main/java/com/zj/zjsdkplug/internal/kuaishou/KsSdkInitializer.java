/*
 * Starts KsAdSDK from an AdConfig. It builds an SdkConfig with the app id from codeId, adds init
 * and start callbacks that only log, and adds a KsCustomController that answers every permission
 * and device-identifier query from CustomControllerManager's controller wrapper. The stored
 * recommendation settings from PrefsStore are pushed into the SDK before init, and start is
 * invoked reflectively after init. Each stage has its own try/catch: a failure building the config
 * or in init aborts, while a failure setting callbacks or the controller is ignored and init
 * continues without them. onDetachChanged and onVisibilityChanged forward the two recommendation
 * flags and are also used during init.
 */
package com.zj.zjsdkplug.internal.kuaishou;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLocation;
import com.kwad.sdk.api.SdkConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 快手sdk初始化
 */
public class KsSdkInitializer extends AdAdapter {

    /**
     * Log tag for every message this initializer writes.
     */
    public static final String initLogPrefix = "init-1";

    @Override
    public void initSdk(@NonNull AdConfig config, boolean force) {
        // Does nothing unless config.weight is 0 or force is true.
        if (config.weight == 0 || force) {
            if (force) {
                //判断是否已经初始化
                try {
                    // When forced, init is skipped if the SDK already reports the same app id as
                    // codeId. A null id or a throw from getAppId lets init proceed.
                    String appId = KsAdSDK.getAppId();
                    if (appId != null && appId.equals(config.codeId)){
                        return;
                    }
                } catch (Throwable e) {
                }
            }
            SdkConfig.Builder builder;
            try {
                // The nearby-Wi-Fi permission is read once here, when the config is built, unlike
                // the controller answers below.
                builder = new SdkConfig.Builder()
                        .appId(config.codeId)
                        .showNotification(true)
                        .canReadNearbyWifiList(CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed())
                        .debug(AdContext.AppSettingsHolder.ContextProvider.isDebug());
            } catch (Throwable e) {
                Logger.errorWithStack(initLogPrefix, "set SdkConfig error", e);
                return;
            }
            //初始化回调
            try {
                // Neither callback feeds its result back: initSdk does not wait for them, and a
                // failure only shows up in the log.
                builder.setInitCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage(initLogPrefix, "init.onFail: " + code + "-" + msg));
                    }

                    @Override
                    public void onSuccess() {
                        Logger.logInfo("ZjSdk", Logger.formatMessage(initLogPrefix, "init.onSuccess"));
                    }
                });
                builder.setStartCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage(initLogPrefix, "start.onFail: " + code + "-" + msg));
                    }

                    @Override
                    public void onSuccess() {
                        Logger.logInfo("ZjSdk", Logger.formatMessage(initLogPrefix, "start.onSuccess"));
                    }
                });
            } catch (Throwable e) {
            }
            //设置自定义控制器
            try {
                // Each method fetches the wrapper again on every call, so the SDK sees the
                // permission state in force when it asks.
                builder.customController(new KsCustomController() {
                    @Override
                    public boolean canReadLocation() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                    }

                    @Override
                    public KsLocation getKsLocation() {
                        // Latitude, longitude, altitude, speed and bearing are all copied from
                        // LocationProvider2's LocationInfo into the KsLocation.
                        CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
                        KsLocation location = new KsLocation(locationInfo.latitude, locationInfo.longitude);
                        location.setAltitude(locationInfo.altitude);
                        location.setSpeed(locationInfo.speed);
                        location.setBearing(locationInfo.bearing);
                        return location;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        // True only when phone state, Android ID and SIM operator are all allowed.
                        // For example, if the first two are allowed but the SIM operator is
                        // denied, the result is false.
                        CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
                        return wrapper.isPhoneStateAllowed()
                                && wrapper.isAndroidIdAllowed()
                                && wrapper.isSimOperatorAllowed();
                    }

                    @Override
                    public String getImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                    }

                    @Override
                    public String[] getImeis() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImeis();
                    }

                    @Override
                    public String getOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                    }

                    @Override
                    public String getAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                    }

                    @Override
                    public boolean canReadInstalledPackages() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                    }

                    @Override
                    public boolean canUseOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
                    }

                    @Override
                    public String getMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }
                });
            } catch (Throwable e) {
            }

            // The saved preferences go through the same methods used for later changes, so the SDK
            // has them before init runs.
            PrefsStore prefsStore = PrefsStore.InstanceHolder.INSTANCE;
            onDetachChanged(prefsStore.isPersonalRecommend());
            onVisibilityChanged(prefsStore.isProgramRecommend());

            //初始化
            try {
                // If init throws, the method returns here and start is never attempted.
                KsAdSDK.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), builder.build());
            } catch (Throwable e) {
                Logger.errorWithStack(initLogPrefix, "init error", e);
                //初始化出错，不再继续执行
                return;
            }

            //通过反射调用 start
            try {
                //noinspection JavaReflectionMemberAccess
                Method start = KsAdSDK.class.getDeclaredMethod("start");
                // The null receiver in invoke works only for a static method. A missing method or
                // a throw inside start is logged and not rethrown.
                start.invoke(null);
            } catch (Throwable e) {
                Logger.errorWithStack(initLogPrefix, "start error", e);
            }
        }
    }

    @Override
    public void onDetachChanged(boolean personalRecommend) {
        try {
            KsAdSDK.setPersonalRecommend(personalRecommend);
        } catch (Throwable e) {
            Logger.errorWithStack(initLogPrefix, "setPersonalRecommend error", e);
        }
    }

    @Override
    public void onVisibilityChanged(boolean programRecommend) {
        try {
            KsAdSDK.setProgrammaticRecommend(programRecommend);
        } catch (Throwable e) {
            Logger.errorWithStack(initLogPrefix, "setProgrammaticRecommend error", e);
        }
    }

}
