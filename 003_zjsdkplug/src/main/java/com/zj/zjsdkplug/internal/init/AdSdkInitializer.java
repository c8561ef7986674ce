/*
 * Initialises the ad SDK from an ad config. It first pushes the stored personal-recommendation
 * choice to the SDK. It then builds an SDK config whose privacy controller answers each permission
 * and device-data question by asking the shared controller wrapper, and registers a callback that
 * only logs the init result. Nothing runs for a config with nonzero weight unless forced.
 */
package com.zj.zjsdkplug.internal.init;

import android.location.Location;

import androidx.annotation.NonNull;

import com.zj.adlib.ZJADSdk;
import com.zj.adlib.api.CustomController;
import com.zj.adlib.api.InitCallback;
import com.zj.adlib.api.ZJADSdkConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

public class AdSdkInitializer extends AdAdapter {
    public static final String INIT_TAG = "init-36";

    @Override
    public void initSdk(@NonNull AdConfig adConfig, boolean force) {
        // The force flag bypasses the weight check, and a zero-weight config passes without it.
        if (adConfig.weight == 0 || force) {
            // The persisted choice defaults to true when it was never saved, and it is applied
            // before the SDK init call.
            onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
            // Copied to a final local so that the anonymous controller can read it later.
            final boolean loadOnStart = adConfig.loadOnStart;
            final AdContext adContext = AdContext.AppSettingsHolder.instance;
            // The builder maps appId directly, placementId to appSecret and the context's app key
            // to userId. HTTPS is always on, and logging follows the context's flag.
            ZJADSdkConfig.Builder builder = new ZJADSdkConfig.Builder()
                .appId(adConfig.appId)
                .appSecret(adConfig.placementId)
                .userId(adContext.getAppKey())
                .useHttps(true)
                .showLog(adContext.isLogEnabled())
                .customController(new CustomController() {
                    @Override
                    public boolean canReadDiskSpace() {
                        // Each answer is looked up in the wrapper on every call rather than cached
                        // at init, so it reflects the wrapper's current state.
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }

                    @Override
                    public boolean canReadLocation() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                    }

                    @Override
                    public boolean canUseAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                    }

                    @Override
                    public boolean canUseCarrier() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed();
                    }

                    @Override
                    public boolean canUseImei() {
                        // Both the IMEI and the phone-state answers come from the phone-state
                        // permission.
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean canUseMac() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean canUseSensor() {
                        // Sensor use needs both the wrapper's permission and the config's
                        // loadOnStart flag.
                        return CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() && loadOnStart;
                    }

                    @Override
                    public boolean canUseWifiState() {
                        // Wi-Fi state is allowed only when both network-state and nearby-Wi-Fi
                        // permissions are allowed.
                        return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed() &&
                            CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed();
                    }

                    @Override
                    public String getAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                    }

                    @Override
                    public long getDiskTotalBytes() {
                        // Defers to the base controller's default.
                        return super.getDiskTotalBytes();
                    }

                    @Override
                    public String getImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                    }

                    @Override
                    public Location getLocation() {
                        // The wrapper's location fields are copied one by one into a new platform
                        // Location.
                        CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
                        Location location = new Location("");
                        location.setLatitude(locationInfo.latitude);
                        location.setLongitude(locationInfo.longitude);
                        location.setAltitude(locationInfo.altitude);
                        location.setSpeed(locationInfo.speed);
                        location.setBearing(locationInfo.bearing);
                        location.setTime(locationInfo.time);
                        return location;
                    }

                    @Override
                    public String getMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                    }

                    @Override
                    public String getOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                    }
                })
                .setInitCallback(new InitCallback() {
                    @Override
                    public void onSuccess() {
                        // Init results are only logged under the init tag, and no state changes on
                        // success or failure.
                        Logger.logInfo("ZjSdk", Logger.formatMessage(INIT_TAG, "init.onSuccess"));
                    }

                    @Override
                    public void onFail(int code, String reason) {
                        Logger.error("ZjSdk", Logger.formatMessage(INIT_TAG, "init.onFail: " + code + "-" + reason));
                    }
                });
            ZJADSdkConfig config = builder.build();
            // Initialised with the context held by AdContext.
            ZJADSdk.getInstance().init(adContext.getContext(), config);
        }
    }

    @Override
    public void onDetachChanged(boolean enabled) {
        // Forwards the flag to the SDK without persisting it here.
        ZJADSdk.getInstance().setPersonalRecommend(enabled);
    }
}
