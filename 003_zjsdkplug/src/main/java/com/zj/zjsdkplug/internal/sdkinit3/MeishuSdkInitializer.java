/*
 * Initialises the Meishu ad SDK from an AdConfig, either through a direct initSdk call or through
 * onDetachChanged and onAdReady, which supply a config. initSdk builds an MSAdConfig from that
 * config, from the privacy switches in CustomControllerManager and from the app settings. It then
 * attaches a CustomController that answers the SDK's data-access questions at the time each one is
 * asked, and calls AdSdk.init. Init runs only when the config weight is 0 or the mediation flag is
 * true. Any Throwable is logged under INIT_TAG instead of being thrown.
 */
package com.zj.zjsdkplug.internal.sdkinit3;

import android.hardware.Sensor;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;

public class MeishuSdkInitializer extends AdAdapter {
    public static final String INIT_TAG = "init-30";

    @Override
    public void onDetachChanged(boolean detach) {
        // Takes the cached config stored under key 29; nothing happens when it is absent, and
        // because mediation is false, init runs only when that config's weight is 0.
        AdConfig config = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache().getConfig(29);
        if (config != null) {
            initSdk(config, false);
        }
    }

    @Override
    public void onAdReady(@Nullable AdConfig config) {
        // A null config is ignored, and because mediation is false, init runs only when the weight
        // is 0.
        if(config != null) {
            initSdk(config, false);
        }
    }


    @Override
    public void initSdk(@NonNull AdConfig primarySdk, boolean mediation ) {
        try {
            //  init美数
            if (primarySdk.weight == 0 || mediation) {
                // The cached entry's sdkKey is passed to setWxAppid, with an empty string when
                // there is no cached entry.
                AdConfig sdk = ConfigManager.ConfigInstanceHolder.INSTANCE.getCachedEntry();
                CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
                // secure is 1 when HTTPS is enabled and 2 otherwise. Install broadcasts are off
                // for bidding configs, and the mediation flag comes from the config's enabled
                // field.
                MSAdConfig.Builder builder =new MSAdConfig.Builder()
                        .appId(primarySdk.codeId)
                        .enableOaid(wrapper.isOaidAllowed())
                        .secure (AppSettingsHolder.ContextProvider.INSTANCE.isHttpsEnabled() ? 1 : 2)
                        .showLogo( true)
                        .enableBootId(wrapper.isBootIdAllowed())
                        .enableSdkPersonalRecommend(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend())
                        .enableInstallBroadcast(!primarySdk.bidding)
                        .setUseMediation(primarySdk.enabled)
                        .enableDebug(AppSettingsHolder.ContextProvider.INSTANCE.isDebug())
                        .setWxAppid(sdk != null ? sdk.sdkKey : "")
                        .downloadConfirm(0);
                // These options are set by reflection so that a builder without them still
                // initialises. getDeclaredMethod finds only methods declared on the builder's own
                // class. The calls share one try, so the first one that is missing or fails skips
                // all the calls after it.
                try {
                    builder.getClass().getDeclaredMethod("showFeedAdLogo",boolean.class).invoke(builder,true);
                    builder.getClass().getDeclaredMethod("splashClickText",String.class).invoke(builder,"点击跳转到第三方应用或落地页");
                    builder.getClass().getDeclaredMethod("splashClickPause",boolean.class).invoke(builder,false);
                    // Method.invoke widens the boxed int 5000 to the long parameter.
                    builder.getClass().getDeclaredMethod("setSplashShowTime",long.class).invoke(builder,5000);
                    builder.getClass().getDeclaredMethod("setSplashClickToClose",boolean.class).invoke(builder,true);
                } catch (Throwable e) {
                }
                // Sensor data is turned off when loadOnStart is false or when sensor access is not
                // allowed.
                if (!primarySdk.loadOnStart || !wrapper.isSensorAllowed()) {
                    // disable accelerometer, gravity and gyroscope sensor data
                    builder.disableSensorType(Sensor.TYPE_ACCELEROMETER).
                            disableSensorType(Sensor.TYPE_GRAVITY).
                            disableSensorType(Sensor.TYPE_GYROSCOPE);
                }

                //  自定义隐私控制
                MSAdConfig.CustomController c = new MSAdConfig.CustomController() {
                    // Most answers call getControllerWrapper() again at query time, rather than
                    // using the wrapper captured above, so privacy changes made after init reach
                    // later queries.
                    @Override
                    public boolean canReadInstalledPackages() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
                    }

                    @Override
                    public boolean canUseNetworkState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }

                    @Override
                    public String getAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                    }

                    @Override
                    public String getDevImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                    }

                    @Override
                    public Location getLocation() {
                        // The Location has an empty provider name and only latitude and longitude
                        // set from LocationProvider2; all other fields keep their defaults.
                        final CustomControllerManager.LocationInfo
                                info = LocationProvider2.getLocationInfo();
                        Location location = new Location("");
                        location.setLatitude(info.latitude);
                        location.setLongitude(info.longitude);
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

                    @Override
                    public LocationProvider getTTLocation() {
                        // The returned provider reads the location again on every getter call
                        // instead of caching it.
                        return new LocationProvider() {
                            @Override
                            public double getLatitude() {
                                return LocationProvider2.getLocationInfo().latitude;
                            }

                            @Override
                            public double getLongitude() {
                                return LocationProvider2.getLocationInfo().longitude;
                            }
                        };
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        // IMSI access follows the phone-state permission, as isCanUsePhoneState
                        // and isCsjUsePhoneState do.
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isRecordAudioAllowed();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        // Wi-Fi state needs all three permissions: network state, MAC address and
                        // nearby Wi-Fi.
                        return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed() &&
                                CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed() &&
                                CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed();
                    }

                    @Override
                    public boolean isCsjUsePhoneState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean isStorageCollectEnable() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }
                };
                builder.customController(c);
                // The SDK is initialised with the context from AppSettingsHolder and the fully
                // built config.
                AdSdk.init(AppSettingsHolder.ContextProvider.INSTANCE.getContext(), builder.build());
            }
        } catch (Throwable throwable) {
            // Any failure during setup or init is logged with its stack and is not passed on to
            // the caller.
            Logger.errorWithStack(INIT_TAG, "init error", throwable);
        }
    }

}
