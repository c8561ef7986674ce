/*
 * Starts the third-party ad SDK from an AdConfig. The SDK's privacy and device queries are
 * answered by a CustomController that reads the CustomControllerManager wrapper on each call. Work
 * happens only when the config's weight is 0 or the call is forced. The SDK config is built from
 * the codeId, the controller, a personal-ads limit taken from PrefsStore and two extra flags.
 * AdSdk.init is called before AdSdk.start, whose callback only logs the outcome. Any Throwable
 * along the way is logged.
 */
package com.zj.zjsdkplug.internal.sdkinit;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jycfg.JyConfig;
import cn.jy.ad.sdk.jycfg.ctr.CustomController;
import cn.jy.ad.sdk.jycfg.ctr.JyLocation;

import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.HashMap;
import java.util.List;

public class SdkInitializer extends AdAdapter {

    public static final String TAG = "init-26";

    @Override
    public void initSdk(@NonNull AdConfig config, boolean force) {
        // A config with nonzero weight is skipped unless force is true.
        if (config.weight == 0 || force) {
            // An empty codeId is only logged; initialization still goes ahead with it.
            if (TextUtils.isEmpty(config.codeId)) {
                Logger.error("ZjSdk", Logger.formatMessage(TAG, "appId is empty"));
            }
            try {
                // loadOnStart is captured once; it gates the sensor query and the shakable extra.
                boolean shakable = config.loadOnStart;
                // Every answer fetches the wrapper again at call time instead of caching it, so
                // each query sees the wrapper current at that moment.
                CustomController ctr = new CustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        // True only if phone state, SIM operator and network state are all
                        // allowed; denying any one gives false.
                        CustomControllerManager.ControllerWrapper controller = CustomControllerManager.getInstance().getControllerWrapper();
                        return controller.isPhoneStateAllowed()
                                && controller.isSimOperatorAllowed()
                                && controller.isNetworkStateAllowed();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                    }

                    @Override
                    public boolean isCanReadInstalledPackages() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                    }

                    @Override
                    public boolean isCanUseSensorManager() {
                        // The sensor is usable only when the wrapper allows it and loadOnStart was
                        // true at init.
                        return CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() && shakable;
                    }

                    @Override
                    public boolean isCanUseStoragePermission() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isRecordAudioAllowed();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        // Wi-Fi state requires both MAC address and network state to be allowed.
                        return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed()
                                && CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
                    }

                    @Override
                    public boolean isCanUseIp() {
                        CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
                        // IP use requires network state, phone state and SIM operator to all be
                        // allowed.
                        return wrapper.isNetworkStateAllowed()
                                && wrapper.isPhoneStateAllowed()
                                && wrapper.isSimOperatorAllowed();
                    }

                    @Override
                    public boolean isCanUseNetworkState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
                    }

                    @Override
                    public JyLocation getLocation() {
                        CustomControllerManager.LocationInfo location = LocationProvider2.getLocationInfo();
                        // JyLocation is built with longitude first and latitude second, in the
                        // order the constructor is called here.
                        return new JyLocation(location.longitude, location.latitude);
                    }

                    @Override
                    public String getImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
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
                    public String getMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                    }

                    @Override
                    public String getIp() {
                        // No IP is supplied from the wrapper; the controller's default answer is
                        // used.
                        return super.getIp();
                    }
                };
                HashMap<String, Object> extraParam = new HashMap<>();
                // 1 only when loadOnStart is true and the sensor is allowed, else 0. This is the
                // same test isCanUseSensorManager makes, but evaluated once here at init.
                extraParam.put("shakable", shakable && CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() ? 1 : 0);
                // "0" only when appId equals "0"; any other appId, including null, gives "1".
                extraParam.put("crashable", "0".equals(config.appId) ? "0" : "1");
                // The SDK appId is taken from codeId, not from config.appId. Personal ads are
                // limited when PrefsStore reports personal recommendation off.
                JyConfig jyConfig = new JyConfig.Builder()
                        .appId(config.codeId)
                        .customController(ctr)
                        .limitPersonalAds(
                                !PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend())
                        .setExtraUserData(extraParam)
                        .build();
                // init must precede start. A start failure is only logged, with no retry.
                AdSdk.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), jyConfig);
                AdSdk.start(new AdSdk.Callback() {
                    @Override
                    public void onSuccess() {
                        Log.v("ZjSdk", Logger.formatMessage(TAG, "onSuccess"));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage(TAG, "onFail: " + code + "-" + msg));
                    }
                });
            } catch (Throwable e) {
                // Any Throwable during setup is logged, so initSdk never throws.
                Logger.errorWithStack(TAG, "init error", e);
            }
        }
    }

}
