/*
 * Sets up the Tencent ad library for one ad config. initSdk first pushes privacy and
 * data-collection switches through onAdReady and onDetachChanged, then starts the library. When a
 * newer entry point throws, it falls back to older ones. All settings go through the library's
 * GlobalSetting statics, and most calls sit in their own try, so a method missing from an older
 * library drops only that setting instead of ending setup.
 */
package com.zj.zjsdkplug.internal.gdtsupport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class GdtAdapter extends AdAdapter {
    public static final String TAG = "init-2";

    @Override public void initSdk(@NonNull AdConfig adConfig, boolean adoption) {
        // codeId is used as the app id here. Without it nothing is set up.
        if (TextUtils.isEmpty(adConfig.codeId)) {
            Logger.error("ZjSdk", Logger.formatMessage(TAG, "appId is empty"));
            return;
        }

        // A config with a non-zero weight is only set up when adoption is true. A config with
        // weight 0 always goes on.
        if (adConfig.weight != 0 && !adoption) {
            return;
        }

        // For bidding configs, the hieib conversion option is switched off before init.
        if (adConfig.bidding) {
            HashMap<String, Object> extroMap = new HashMap<>();
            extroMap.put("hieib", false);
            GlobalSetting.setConvOptimizeInfo(extroMap);
        }

        // Privacy switches are applied before init, so they are already set when the library
        // starts.
        onAdReady(adConfig);
        //控制个性化推荐
        onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());

        Context context = AppSettingsHolder.ContextProvider.INSTANCE.getContext();
        try {
            // Newer path: register the app id, then start the library without waiting. The
            // listener only logs the outcome.
            GDTAdSdk.initWithoutStart(context, adConfig.codeId);
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override public void onStartFailed(Exception e) {
                    Logger.errorWithStack(TAG, "onStartFailed", e);
                }

                @Override public void onStartSuccess() {
                    Log.v("ZjSdk", Logger.formatMessage(TAG, "onStartSuccess"));
                }
            });
        } catch (Throwable e1) {
            //GDTAdSdk.init兼容处理
            try {
                // Reached when initWithoutStart or start throws, including when either is missing.
                GDTAdSdk.init(context, adConfig.codeId);
            } catch (Throwable e) {
                try {
                    // Last resort: reach the manager singleton by reflection, then read whether it
                    // is initialized and which app id it holds.
                    Class managerClass = Class.forName("com.qq.e.comm.managers.GDTADManager");
                    Class statusClass = Class.forName("com.qq.e.comm.managers.status.APPStatus");
                    Method getInstanceMethod = managerClass.getDeclaredMethod("get");
                    Object mgrInstance = getInstanceMethod.invoke(null);
                    Method getAppStatusMethod = managerClass.getDeclaredMethod("getAppStatus");
                    Object appStatusInstance = getAppStatusMethod.invoke(mgrInstance);
                    //判断是否已经初始化或者APPID是否与当前APPID相同
                    Method isInitializedMethod = managerClass.getDeclaredMethod("isInitialized");
                    boolean isInitialized = (boolean) isInitializedMethod.invoke(mgrInstance);
                    // Initializes again, with the multi-process flag on, only when the manager is
                    // not initialized or holds a different app id. A setup that already matches is
                    // left alone.
                    if (!isInitialized || !adConfig.codeId.equals(statusClass.getDeclaredMethod("getAPPID").invoke(appStatusInstance))) {
                        MultiProcessFlag.setMultiProcess(true);
                        Method initWithMethod = managerClass.getDeclaredMethod("initWith", Context.class, String.class);
                        initWithMethod.invoke(mgrInstance, context, adConfig.codeId);
                    }
                } catch (Throwable e2) {
                    Logger.errorWithStack(TAG, "gdt error", e2);
                }
            }
        }
    }

    /**
     * 广点通个性化推荐
     */
    @Override public void onDetachChanged(boolean isShow) {
        try {
            // getMethod throws when setPersonalizedState is missing, so the direct call below is
            // only reached on libraries that have it.
            Class.forName("com.qq.e.comm.managers.setting.GlobalSetting").getMethod("setPersonalizedState", int.class);
            //0：开启个性化推荐；1：关闭个性化推荐
            GlobalSetting.setPersonalizedState(isShow ? 0 : 1);
        } catch (Throwable e1) {
            //低版本无此方法
            Logger.error("ZjSdk", Logger.formatMessage(TAG, "method setPersonalizedState not found"));
        }
    }

    @Override public void onAdReady(AdConfig adConfig) {
        CustomControllerManager.ControllerWrapper controller = CustomControllerManager.getInstance().getControllerWrapper();
        // One location flag governs both the cell id read and the bssid read below.
        boolean privacyLocation = controller.isLocationAllowed();
        try {
            // Privacy consent is sent as agreed when the host allows OAID or the config's adCount
            // is non-zero.
            GlobalSetting.setAgreePrivacyStrategy(controller.isOaidAllowed() || (adConfig.adCount != 0));
        } catch (Throwable e1) {
            Logger.error("ZjSdk", Logger.formatMessage(TAG, "method setAgreePrivacyStrategy not found"));
        }
        try {
            HashMap<String, Object> agreeReadPrivacyMap = new HashMap<>();
            agreeReadPrivacyMap.put("cell_id", privacyLocation);
            agreeReadPrivacyMap.put("bssid", privacyLocation);
            agreeReadPrivacyMap.put("android_id", controller.isAndroidIdAllowed());
            agreeReadPrivacyMap.put("mac_address", controller.isMacAddressAllowed());
            agreeReadPrivacyMap.put("device_id", controller.isPhoneStateAllowed());

            try {
                // The network-address keys are only put, as false, when network state is denied.
                // When it is allowed they are left out of the map.
                if (!controller.isNetworkStateAllowed()) {
                    agreeReadPrivacyMap.put("mipaddr", false);
                }
                if (!controller.isNetworkStateAllowed()) {
                    agreeReadPrivacyMap.put("wipaddr", false);
                }
            } catch (Throwable e1) {
                //ignored
            }

            try {
                // netop is only put, as false, when the SIM operator is denied.
                if (!controller.isSimOperatorAllowed()) {
                    agreeReadPrivacyMap.put("netop", false);
                }
            } catch (Throwable e1) {
                //ignored
            }
            GlobalSetting.setAgreeReadPrivacyInfo(agreeReadPrivacyMap);

            HashMap<String, Object> agreeDataMap = new HashMap<>();
            // When the library may not read location itself, the host's own position is passed
            // instead, and only if both coordinates are non-zero. loc_time turns milliseconds into
            // seconds, so 5500 becomes 5.
            if (!privacyLocation) {
                try {
                    CustomControllerManager.LocationInfo location = controller.getLocation();
                    if (location.longitude != 0 && location.latitude != 0) {
                        agreeDataMap.put("lng", String.valueOf(location.longitude));
                        agreeDataMap.put("lat", String.valueOf(location.latitude));
                        agreeDataMap.put("loc_time", String.valueOf(location.time / 1000));
                    }
                } catch (Throwable e1) {
                    //ignored
                }
            }
            // sensor_ts is sent as 0 when sensors are denied or loadOnStart is false.
            if (!controller.isSensorAllowed() || !adConfig.loadOnStart) {
                //禁止传感器信息采集
                agreeDataMap.put("sensor_ts", "0");
            }
            String wxopenid = CustomControllerManager.getInstance().getExtraValue("wxopenid");
            // wxopenid is passed on only when the host supplied a non-empty value.
            if (StringUtils.isNotEmpty(wxopenid)) {
                agreeDataMap.put("wxopenid", wxopenid);
            }
            GlobalSetting.setExtraUserData(agreeDataMap);
        } catch (Throwable e1) {
            //ignored
        }

        try {
            //设置是否开启应用安装状态查询
            GlobalSetting.setEnableCollectAppInstallStatus(controller.isInstalledPackagesAllowed());
        } catch (Throwable e1) {
            //ignored
        }

        //关闭广点通的API链路地址收集
        try {
            // When the soate extra is not allowed, it is switched off through the conversion
            // options.
            if (!CustomControllerManager.getInstance().isExtraAllowed("soate")) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("soate", false);
                GlobalSetting.setConvOptimizeInfo(ext);
            }
        } catch (Throwable e1) {
            //ignored
        }
    }
}
