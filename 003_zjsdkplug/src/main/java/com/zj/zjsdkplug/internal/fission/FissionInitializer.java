/*
 * Initializes the fission SDK when the ad config allows it. initSdk feeds it a channel from the
 * app's extra JSON, a runtime object that supplies device data on demand, WeChat launch handlers,
 * sensitivity flags and WeChat version numbers. It runs only for weight 0 or a forced call and
 * logs any failure instead of throwing. The launch handlers take the WeChat app id from the cached
 * config with id 10. getWxVersionInfo creates its own IWXAPI with an empty app id.
 */
package com.zj.zjsdkplug.internal.fission;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.config.ConfigManager;
import com.zj.zjsdkplug.internal.device.AppPackageInfo;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zm.fissionsdk.api.FissionConfig;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSensitivityController;
import com.zm.fissionsdk.api.interfaces.IFissionRuntime;
import com.zm.fissionsdk.api.interfaces.IFissionWxMiniProgramListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import org.json.JSONObject;

public class FissionInitializer extends AdAdapter {

    public static final String INIT_TAG = "init-33";

    @Override
    public void initSdk(@NonNull AdConfig adCfg, boolean isForced) {
        // As in BaiduInitializer, a nonzero weight is ignored unless isForced is set.
        if (adCfg.weight == 0 || isForced) {
            try {

                // The channel stays empty when the extra string is empty, is not valid JSON, or
                // lacks fission_channel; for example {"fission_channel":"c1"} sets "c1".
                String channel = "";
                String extData = AdContext.AppSettingsHolder.ContextProvider.getAppExtra();
                if (StringUtils.isNotEmpty(extData)) {
                    try {
                        JSONObject object = new JSONObject(extData);
                        if (object.has("fission_channel")) {
                            channel = object.getString("fission_channel");
                        }
                    } catch (Throwable error) {
                        //Ignore
                    }
                }

                // The version pair is queried first so both values are ready for the builder;
                // after a failed query both are 0.
                Pair<Integer, Integer> pair = getWxVersionInfo();
                // The token comes from adCfg.appId and the SDK app id from adCfg.codeId. The
                // pair's first value is sent as a string API version and its second as an int
                // OpenSDK version. personalRecommend mirrors the saved preference and sensorEnable
                // mirrors adCfg.loadOnStart. The sensitivity flags are read from the controller
                // once, at build time, unlike the runtime getters, which ask it on every call.
                FissionConfig config = new FissionConfig.Builder()
                        .setToken(adCfg.appId)
                        .setAppId(adCfg.codeId)
                        .setAppName(AppPackageInfo.getAppName())
                        .setChannel(channel)
                        .setDebug(AdContext.AppSettingsHolder.ContextProvider.isDebug())
                        .setFissionRuntime(new IFissionRuntime() {
                            // The device type, network type, carrier, login state and uid are
                            // fixed values rather than measured ones.
                            @Override
                            public int getDeviceType() {
                                return 1;
                            }

                            @Override
                            public int getNetworkType() {
                                return 0;
                            }

                            @Override
                            public int getCarrier() {
                                return 0;
                            }

                            @Override
                            public boolean isLogin() {
                                return false;
                            }

                            @Override
                            public String getUid() {
                                return "";
                            }

                            @Override
                            public String getImei() {
                                // Each identifier getter fetches the controller wrapper when the
                                // SDK calls it, so it returns whatever the current wrapper reports
                                // at that moment.
                                return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                            }

                            @Override
                            public String getAndroidId() {
                                return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                            }

                            @Override
                            public String getOAid() {
                                return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                            }

                            @Override
                            public String getMac() {
                                return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                            }

                            @Override
                            public double getLatitude() {
                                // Location is read on every call rather than cached at init.
                                return LocationProvider2.getLocationInfo().latitude;
                            }

                            @Override
                            public double getLongitude() {
                                return LocationProvider2.getLocationInfo().longitude;
                            }
                        })
                        .setWxMiniProgramListener(new IFissionWxMiniProgramListener() {
                            @Override
                            public void onLaunchWechatMinProgram(String userName, String path, String extData) {
                                try {
                                    // If the config's app id is empty, the throw lands in the
                                    // catch below, so nothing is sent and only a warning is
                                    // logged; a failed lookup ends the same way.
                                    String appId = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache().getConfig(10).appId;
                                    if (TextUtils.isEmpty(appId)) {
                                        throw new IllegalArgumentException("appId is empty");
                                    } else {
                                        // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                        IWXAPI api = WXAPIFactory.createWXAPI(AdContext.AppSettingsHolder.ContextProvider.getContext(), appId);
                                        // 初始化一个WXLaunchMiniProgram.Req并传递参数
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = userName;
                                        req.path = path;
                                        // Only the release mini program type is ever requested.
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                        req.extData = extData;
                                        // 调用api接口，发送数据到微信
                                        api.sendReq(req);
                                    }
                                } catch (Throwable error) {
                                    Logger.warnWithStack(INIT_TAG, "onLaunchWechatMinProgram error",
                                            error);
                                }
                            }

                            @Override
                            public void onLaunchWxOpenBusinessView(String businessType, String extInfo) {
                                try {
                                    // Uses the same app id lookup and failure handling as the mini
                                    // program launch above.
                                    String appId = ConfigManager.ConfigInstanceHolder.INSTANCE.getCache().getConfig(10).appId;
                                    if (TextUtils.isEmpty(appId)) {
                                        throw new IllegalArgumentException("appId is empty");
                                    } else {
                                        // 通过WXAPIFactory工厂，获取IWXAPI的实例
                                        IWXAPI api = WXAPIFactory.createWXAPI(AdContext.AppSettingsHolder.ContextProvider.getContext(), appId);
                                        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                                        req.businessType = businessType;
                                        req.extInfo = extInfo;
                                        // The business type and extra info are passed through
                                        // unchanged from the SDK callback.
                                        api.sendReq(req);
                                    }
                                } catch (Throwable error) {
                                    Logger.warnWithStack(INIT_TAG, "onLaunchWxOpenBusinessView error",
                                            error);
                                }
                            }
                        })
                        .setSensitivityController(new FissionSensitivityController.Builder()
                                .setCanGetAndroidId(CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed())
                                .setCanGetOaid(CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed())
                                .setCanGetLocation(CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed())
                                .setCanReadPhoneState(CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed())
                                .setCanGetNetworkState(CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed())
                                .setCanGetAppList(CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed())
                                .build())
                        .setWxApiVer(String.valueOf(pair.first))//微信版本
                        .setWxOpensdkVer(pair.second)
                        .addGlobalConfig("personalRecommend", PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend())//设置个性化推荐开关状态
                        .addGlobalConfig("sensorEnable", adCfg.loadOnStart)
                        .build();
                // The init result is only logged; neither callback changes any state in this
                // class.
                FissionSdk.init(AdContext.AppSettingsHolder.ContextProvider.getContext(), config, new FissionSdk.InitCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.logInfo("ZjSdk", Logger.formatMessage(INIT_TAG, "init.onSuccess"));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Logger.error("ZjSdk", Logger.formatMessage(INIT_TAG,
                                "init.onFailed: " + errorCode + "-" + errorMsg));
                    }
                });
            } catch (Throwable error) {
                // Any exception while building the config or calling init is logged here, so
                // initSdk does not throw from this block.
                Logger.errorWithStack(INIT_TAG, "start error", error);
            }
        }
    }

    /**
     * 微信支持的API版本与OpenSDK版本，获取失败时为(0, 0)
     */
    public static Pair<Integer, Integer> getWxVersionInfo() {
        Pair<Integer, Integer> pair;
        try {// 通过WXAPIFactory工厂，获取IWXAPI的实例
            // The instance is created only to ask the installed WeChat which API level it
            // supports; no app id is registered.
            IWXAPI api = WXAPIFactory.createWXAPI(AdContext.AppSettingsHolder.ContextProvider.getContext(), "");
            int wxSdkVersion = api.getWXAppSupportAPI();
            // The second value is a constant fixed in code, not read from the library or the
            // device.
            int openSdkVersion = 638067200;
            pair = new Pair<>(wxSdkVersion, openSdkVersion);
        } catch (Throwable er) {
            // Any failure, such as a missing context or a throw from the query, yields (0, 0).
            pair = new Pair<>(0, 0);
        }
        return pair;
    }
}
