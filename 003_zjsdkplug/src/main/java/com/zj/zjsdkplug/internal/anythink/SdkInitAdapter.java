/*
 * Picks one of two ad SDKs (ATSDK or SDMSDK), applies the user's personalization choice and
 * device-info restrictions to it, then initializes and starts it. The static personalizedAd flag
 * is the shared selector for every method here. It is resolved lazily from the cached config entry
 * 27, from the config given to initSdk, or else defaults to true, and this class only assigns it
 * while it is null. initSdk calls onDetachChanged and onAdReady before init and start, so both
 * SDKs receive their settings before they start.
 */
package com.zj.zjsdkplug.internal.anythink;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.core.api.ATUserDeviceInfo;
import com.smartdigimkt.sdk.api.SDMInitConfig;
import com.smartdigimkt.sdk.api.SDMSDK;
import com.smartdigimkt.sdk.api.SDMSetting;
import com.smartdigimkt.sdk.api.SDMUserDeviceInfo;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.adconfig.AdConfigManager;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.ArrayList;

public class SdkInitAdapter extends AdAdapter {
    /**
     * Log tag for the init error log and for the SDM start callback logs.
     */
    public static final String INIT_TAG = "init-27";

    /**
     * Null means not yet resolved; being static, the value is shared by all instances and every
     * later call.
     */
    public static Boolean personalizedAd;

    // true selects the AnyThink SDK, false the SDM SDK
    public static boolean isPersonalizedAd() {
        // Only a null value triggers the cache lookup; any exception there is swallowed and leaves
        // the value null.
        if (personalizedAd == null) {
            try {
                AdConfigManager manager = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache();
                if (manager != null) {
                    AdConfig config = manager.getConfig(27);
                    if (config != null) {
                        personalizedAd = config.enabled;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Falls back to true when there is no cache, no entry or an exception, and stores it so
        // the lookup is not repeated. For example, a null manager gives true and the ATSDK path.
        if (personalizedAd == null) {
            return personalizedAd = true;
        }
        return personalizedAd;
    }

    @Override
    public void onDetachChanged(boolean support) {
        if (isPersonalizedAd()) {
            // Both SDKs use the same mapping: support true gives status 1 and false gives 2.
            ATSDK.setPersonalizedAdStatus(support ? 1 : 2);
        } else {
            SDMSDK.getInstance().getSetting().setPersonalizedAdStatus(support ? 1 : 2);
        }
    }

    @Override
    public void initSdk(@NonNull AdConfig config, boolean forceInit) {
        // The passed config only decides the selector when nothing resolved it earlier; a cached
        // or defaulted value wins.
        if (personalizedAd == null) {
            personalizedAd = config.enabled;
        }
        // The selector above is set even when this returns. A weight of 0 always initializes,
        // while weight 5 with forceInit false returns without touching either SDK.
        if (config.weight != 0 && !forceInit) {
            return;
        }

        try {
            // The stored personal-recommend preference and the device-info limits are applied
            // before init so the SDK starts with them.
            onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
            onAdReady(config);
            if (isPersonalizedAd()) {
                AdContext context = AdContext.AppSettingsHolder.instance;
                ATSDK.setNetworkLogDebug(context.isLogEnabled());
                ATSDK.init(context.getContext(), config.codeId, config.appId);
                ATSDK.start();
            } else {
                SDMSetting setting = SDMSDK.getInstance().getSetting();
                AdContext context = AdContext.AppSettingsHolder.instance;
                setting.setDebug(context.isLogEnabled());
                // The wx app id is only set when sdkKey is non-empty.
                if (StringUtils.isNotEmpty(config.sdkKey)) {
                    SDMSDK.getInstance().getSetting().setWxAppId(config.sdkKey);
                }
                SDMSDK.getInstance().init(context.getContext(), new SDMInitConfig.Builder(config.codeId, config.appId).build());
                // The start result is only logged; no caller is told about success or failure.
                SDMSDK.getInstance().start(new SDMSDK.InitCallBack() {
                    @Override
                    public void success() {
                        Logger.logInfo("ZjSdk", Logger.formatMessage(INIT_TAG, "success"));
                    }

                    @Override
                    public void fail(String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage(INIT_TAG, "fail: " + msg));
                    }
                });
            }
        } catch (Throwable t) {
            // Any failure in the sequence is logged and swallowed, so initSdk never throws.
            Logger.errorWithStack(INIT_TAG, "init error", t);
        }
    }

    @Override
    public void onAdReady(AdConfig config) {
        // Builds the keys of the device fields the SDK must not upload, from the permissions the
        // controller wrapper reports.
        if (isPersonalizedAd()) {

            ArrayList<String> list = new ArrayList<>();
            CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
            if (!wrapper.isAndroidIdAllowed()) {
                list.add("android_id");
            }

            if (!wrapper.isMacAddressAllowed()) {
                list.add("mac");
            }

            if (!wrapper.isPhoneStateAllowed()) {
                list.add("imei");
                list.add("imsi");
            }

            if (!wrapper.isOaidAllowed()) {
                list.add("oaid");
                list.add("gaid");
            }

            // wifi_name is denied when either nearby-wifi or network-state access is off;
            // network_type depends only on network state.
            if (!wrapper.isNearbyWifiAllowed() || !wrapper.isNetworkStateAllowed()) {
                list.add("wifi_name");
            }

            if (!wrapper.isSimOperatorAllowed()) {
                list.add("mcc");
                list.add("mnc");
            }

            if (!wrapper.isNetworkStateAllowed()) {
                list.add("network_type");
            }

            // Only when at least one key is denied is the list copied to an array and the
            // wrapper's own imei and oaid passed in; if all are allowed, neither call is made.
            if (!list.isEmpty()) {
                String[] strarray = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strarray[i] = list.get(i);
                }
                ATSDK.deniedUploadDeviceInfo(strarray);
                ATUserDeviceInfo deviceInfo = new ATUserDeviceInfo();

                deviceInfo.setDevImei(wrapper.getImei());

                deviceInfo.setDevOaid(wrapper.getOaid());

                ATSDK.setATUserDeviceInfo(deviceInfo);
            }

            // Shake interaction is forbidden when sensors are disallowed or loadOnStart is false;
            // a failure here is ignored.
            if (!wrapper.isSensorAllowed() || !config.loadOnStart) {
                try {
                    ATSDKGlobalSetting.setShakeControl(ATSDKGlobalSetting.SHAKE_TYPE.FORBID_ALL, new ArrayList<>());
                } catch (Throwable ignored) {
                }
            }
        } else {
            ArrayList<String> list = new ArrayList<>();
            CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
            if (!wrapper.isAndroidIdAllowed()) {
                list.add("android_id");
            }

            if (!wrapper.isMacAddressAllowed()) {
                list.add("mac");
            }

            if (!wrapper.isPhoneStateAllowed()) {
                list.add("imei");
                list.add("imsi");
            }

            if (!wrapper.isOaidAllowed()) {
                list.add("oaid");
                list.add("gaid");
            }

            if (!wrapper.isNearbyWifiAllowed() || !wrapper.isNetworkStateAllowed()) {
                list.add("wifi_name");
            }

            if (!wrapper.isSimOperatorAllowed()) {
                list.add("mcc");
                list.add("mnc");
            }

            if (!wrapper.isNetworkStateAllowed()) {
                list.add("network_type");
            }

            // This branch encodes the same sensor rule as a list entry. If every permission is
            // allowed but loadOnStart is false, the list is ["sensor_deny"], so the device info is
            // still set.
            if (!wrapper.isSensorAllowed() || !config.loadOnStart) {
                list.add("sensor_deny");
            }

            if (!list.isEmpty()) {
                String[] strarray = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strarray[i] = list.get(i);
                }
                SDMSDK.getInstance().getSetting().deniedUploadDeviceInfo(strarray);
                SDMUserDeviceInfo deviceInfo = new SDMUserDeviceInfo();

                deviceInfo.setDevImei(wrapper.getImei());

                deviceInfo.setDevOaid(wrapper.getOaid());

                SDMSDK.getInstance().getSetting().setUserDeviceInfo(deviceInfo);
            }

            // These two settings are applied on every SDM call, whatever the permissions.
            SDMSDK.getInstance().getSetting().setEnableGetRunningAppProcesses(false);
            SDMSDK.getInstance().getSetting().setEnableGetDeviceInfoInBg(false);
        }
    }
}
