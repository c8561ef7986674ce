/*
 * Starts the ad SDK from an AdConfig. The call is skipped when the config has a nonzero weight,
 * unless it is forced. Otherwise it builds an SDK config carrying the codeId as media id, the
 * app-wide log flag as debug, and the sdkKey as WX app id. It then passes the application context
 * to the SDK's init. No privacy value is cached here: each callback on the anonymous
 * EzvizPrivacyConfig queries the CustomControllerManager wrapper, the location provider or
 * PrefsStore when the SDK invokes it.
 */
package com.zj.zjsdkplug.internal.config4;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.app.EzvizAdSdkConfig;
import com.zj.ada.ys.app.EzvizPrivacyConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.List;

public class SdkInitializer extends AdAdapter {
    public static final String INIT_TAG = "init-38";

    @Override
    public void initSdk(@NonNull AdConfig config, boolean force) {
        // Only weight 0 or force passes this check; for example, weight 5 with force false returns
        // at once and nothing is initialized.
        if (config.weight != 0 && !force) return;

        // 1. 构建配置
        EzvizAdSdkConfig sdkConfig = new EzvizAdSdkConfig.Builder()
                .setMediaId(config.codeId)
                .setDebug(AdContext.AppSettingsHolder.getInstance().isLogEnabled())
                .setWXAppid(config.sdkKey)
                .setPrivacyConfig(new EzvizPrivacyConfig() {
                    @Nullable
                    @Override
                    public String getAndroidId() {
                        // Each identifier getter hands back whatever the controller wrapper
                        // returns, which may be null as the annotations allow.
                        return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                    }

                    @Nullable
                    @Override
                    public List<String> getAppList() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                    }

                    @Nullable
                    @Override
                    public String getGaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getGaid();
                    }

                    @Nullable
                    @Override
                    public String getImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                    }

                    @Override
                    public Location getLocation() {
                        // A new Location with an empty provider name is built on every call, and
                        // exactly six fields are copied from the LocationInfo. Accuracy and any
                        // other Location fields keep their defaults.
                        CustomControllerManager.LocationInfo info = LocationProvider2.getLocationInfo();
                        Location location = new Location("");
                        location.setLatitude(info.latitude);
                        location.setLongitude(info.longitude);
                        location.setAltitude(info.altitude);
                        location.setSpeed(info.speed);
                        location.setBearing(info.bearing);
                        location.setTime(info.time);
                        return location;
                    }

                    @Nullable
                    @Override
                    public String getMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                    }

                    @Nullable
                    @Override
                    public String getOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                    }

                    @Override
                    public boolean isAllowPersonalAds() {
                        // Personalized ads follow the stored personal-recommendation preference in
                        // PrefsStore, not the controller wrapper.
                        return PrefsStore.getInstance().isPersonalRecommend();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        // Each isCanUse flag is read from the wrapper at call time, so the answer
                        // reflects the wrapper's current state.
                        return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                    }

                    @Override
                    public boolean isCanUseGaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isGaidAllowed();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                    }

                    @Override
                    public boolean isCanUseMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        // The OAID permission is answered from the wrapper's GAID flag, so both
                        // identifiers share one switch.
                        return CustomControllerManager.getInstance().getControllerWrapper().isGaidAllowed();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        // Wi-Fi state permission is mapped to the wrapper's nearby-Wi-Fi flag.
                        return CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }
                })
                .build();

        // 2. 初始化
        Context context = AdContext.AppSettingsHolder.getInstance().getContext().getApplicationContext();
        // The cast requires the application context to be an Application; any other type throws
        // ClassCastException here.
        EzvizAdSdk.init((Application) context, sdkConfig);
    }
}
