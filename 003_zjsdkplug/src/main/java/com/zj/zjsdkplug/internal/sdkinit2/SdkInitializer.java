/*
 * Configures and starts the DJXSdk and TTAdSdk libraries, taking privacy answers from the host
 * app's settings. Each library gets controller objects whose methods query
 * CustomControllerManager's wrapper or PrefsStore at the moment the library asks, so later changes
 * to those settings are seen by later queries. initSdk builds a TTAdConfig from an AdConfig, adds
 * mediation, privacy and personalization data, and passes the result to initTtSdk. initTtSdk tries
 * a direct init and falls back to reflective init variants when a call throws. initDjxSdk is
 * static and independent of initSdk; it reports its outcome only through its callback.
 */
package com.zj.zjsdkplug.internal.sdkinit2;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.DJXToastType;
import com.bytedance.sdk.djx.DJXUpdate;
import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXToastController;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SdkInitializer extends AdAdapter {
    public static final String initTag = "init-3";

    public static void initDjxSdk(Context context, String configName, boolean newUser, boolean onlyIcpNumber, Functions.BiFunction<Boolean, DJXError, Void> callback) {
        try {
            // The debug flag follows the host app's debug setting, and newUser is passed through
            // unchanged.
            DJXSdkConfig.Builder builder = (DJXSdkConfig.Builder) ((DJXSdkConfig.Builder) new DJXSdkConfig.Builder().debug(AdContext.AppSettingsHolder.ContextProvider.isDebug())).newUser(newUser);
            // Every answer below is computed when the library calls it, not captured when the
            // builder is built, except isOnlyICPNumber, which is fixed by the method parameter.
            builder.privacyController(new IDJXPrivacyController() {
                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public String getAndroidId() {
                    return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public String getImei() {
                    return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public String getImsi() {
                    // The IMSI is always given as empty, whatever the permission settings say.
                    return "";
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseAndroidId() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseGAID() {
                    // GAID permission is answered with the OAID setting, the same one used by
                    // isCanUseOAID.
                    return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseICCID() {
                    // ICCID, phone state and serial number all share the single phone-state
                    // permission setting.
                    return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseMac() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseOAID() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseOperatorInfo() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUsePhoneState() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isCanUseSerialNumber() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isOnlyICPNumber() {
                    return onlyIcpNumber;
                }

                @Override // com.bytedance.sdk.djx.IDJXPrivacyController
                public boolean isTeenagerMode() {
                    // A stored age of 0 is not treated as a teenager. For example, 17 gives true,
                    // 18 gives false and 0 gives false.
                    int age = PrefsStore.InstanceHolder.INSTANCE.getAge();
                    return age != 0 && age < 18;
                }
            });
            builder.toastController(new IDJXToastController() {
                @Override // com.bytedance.sdk.djx.IDJXToastController
                public boolean onToast(Context toastContext, String message, DJXToastType toastType) {
                    // Each toast is logged with its message and type name, and true is returned
                    // for every toast.
                    Logger.logInfo("ZjSdk", Logger.formatMessage("DJXSdk", "on toast[" + message + "]-" + toastType.name()));
                    return true;
                }
            });
            // The stored personal-recommendation preference is applied before init and start, with
            // no result callback.
            DJXUpdate.setPersonalRec(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend(), null);
            DJXSdk.init(context, configName, builder.build());
            // start runs only if init did not throw. The callback gets the library's success flag
            // and error as they are, and it is not null-checked on this path.
            DJXSdk.start(new DJXSdk.StartListener() {
                @Override // com.bytedance.sdk.djx.DJXSdk.StartListener
                public void onStartComplete(boolean success, String message, DJXError error) {
                    callback.apply(success, error);
                }
            });
        } catch (Throwable e) {
            // Any throw during setup reports false with no DJXError, provided a callback was
            // given.
            if (callback != null) {
                callback.apply(false, null);
            }
        }
    }

    /**
     * The init strategies are tried in order: a direct init; then a reflective call of the
     * two-argument init; then a reflective three-argument init with a logging callback proxy. Only
     * the third strategy returns before start. Exceptions from the last fallback of either block
     * leave the method, which is why it declares throws Throwable.
     */
    public final void initTtSdk(Context context, TTAdConfig config) throws Throwable {
        try {
            TTAdSdk.init(context, config);
        } catch (Throwable e) {
            try {
                // init is static, so invoke gets a null target; a failure here drops to the
                // three-argument form.
                TTAdSdk.class.getDeclaredMethod("init", Context.class, TTAdConfig.class).invoke(null, context, config);
            } catch (Throwable reflectError) {
                Class[] paramTypes = {Context.class, TTAdConfig.class, TTAdSdk.InitCallback.class};
                // The proxy dispatches by method name: fail logs its first two arguments as code
                // and message, success logs a verbose line, and any other method does nothing.
                TTAdSdk.class.getDeclaredMethod("init", paramTypes).invoke(null, context, config, Proxy.newProxyInstance(TTAdSdk.InitCallback.class.getClassLoader(), new Class[]{TTAdSdk.InitCallback.class}, new InvocationHandler() {
                    @Override // java.lang.reflect.InvocationHandler
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method != null && "fail".equals(method.getName())) {
                            Logger.error("ZjSdk", Logger.formatMessage(SdkInitializer.initTag, "fail: " + args[0] + " - " + args[1]));
                        } else if (method != null && "success".equals(method.getName())) {
                            Log.v("ZjSdk", Logger.formatMessage(SdkInitializer.initTag, "success"));
                        }
                        // Returns the proxy itself for every call; for void callbacks the returned
                        // value is ignored.
                        return proxy;
                    }
                }));
                // After the three-argument init, start is not called and the method ends.
                return;
            }
        }
        try {
            // Reached when either the direct init or the two-argument reflective init succeeded.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override // com.bytedance.sdk.openadsdk.TTAdSdk.Callback
                public void fail(int code, String message) {
                    Logger.error("ZjSdk", Logger.formatMessage(SdkInitializer.initTag, "fail: " + code + " - " + message));
                }

                @Override // com.bytedance.sdk.openadsdk.TTAdSdk.Callback
                public void success() {
                    Log.v("ZjSdk", Logger.formatMessage(SdkInitializer.initTag, "success"));
                }
            });
        } catch (Throwable e) {
            // If start throws, init is called again in the three-argument form with the same
            // logging proxy. Any exception from this call propagates to the caller.
            Class[] paramTypes = {Context.class, TTAdConfig.class, TTAdSdk.InitCallback.class};
            TTAdSdk.class.getDeclaredMethod("init", paramTypes).invoke(null, context, config, Proxy.newProxyInstance(TTAdSdk.InitCallback.class.getClassLoader(), new Class[]{TTAdSdk.InitCallback.class}, new InvocationHandler() {
                @Override // java.lang.reflect.InvocationHandler
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method != null && "fail".equals(method.getName())) {
                        Logger.error("ZjSdk", Logger.formatMessage(SdkInitializer.initTag, "fail: " + args[0] + " - " + args[1]));
                    } else if (method != null && "success".equals(method.getName())) {
                        Log.v("ZjSdk", Logger.formatMessage(SdkInitializer.initTag, "success"));
                    }
                    return proxy;
                }
            }));
        }
    }

    @Override
    public void initSdk(@NonNull AdConfig adConfig, boolean force) {
        // Initialization runs when it is forced or when the config weight is 0. For example,
        // weight 5 with force false returns at once, and weight 5 with force true proceeds.
        if (!force && adConfig.weight != 0) {
            return;
        }
        TTAdConfig.Builder builder = null;
        try {
            TTAdConfig.Builder configBuilder = new TTAdConfig.Builder();
            // The network type values {1, 4} are passed to the library as they are, and the debug
            // flag follows the host app.
            configBuilder.appId(adConfig.codeId).directDownloadNetworkType(new int[]{1, 4}).debug(AdContext.AppSettingsHolder.ContextProvider.isDebug());
            int age = PrefsStore.InstanceHolder.INSTANCE.getAge();
            // Only a positive stored age is set as the age group; 0 or a negative value leaves the
            // library default.
            if (age > 0) {
                configBuilder.setAgeGroup(age);
            }
            // builder is assigned only after every setter above succeeds; any failure returns
            // early, so builder is non-null from here on.
            builder = configBuilder;
        } catch (Throwable e) {
            Logger.errorWithStack(initTag, "set TTAdConfig error", e);
            return;
        }
        if (adConfig.enabled) {
            try {
                // The enabled flag turns on mediation. A failure to set it is ignored, and init
                // continues without mediation.
                builder.useMediation(true);
            } catch (Throwable e) {
            }
        }
        try {
            // The custom controller is attached in its own try block, so a failure here is logged
            // and init still proceeds without it.
            builder.customController(new TTCustomController() {
                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean alist() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                @Nullable
                public String getAndroidId() {
                    return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public String getDevImei() {
                    return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public String getDevOaid() {
                    return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public String getMacAddress() {
                    return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public IMediationPrivacyConfig getMediationPrivacyConfig() {
                    return new IMediationPrivacyConfig() {
                        @Override // com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
                        @Nullable
                        public List<String> getCustomAppList() {
                            // The installed-package list from the wrapper is given as the custom
                            // app list and may be null, as annotated.
                            return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                        }

                        @Override // com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
                        public List<String> getCustomDevImeis() {
                            // The primary IMEI is always the first entry, even when it is null,
                            // and any extra IMEIs follow it. For example, primary "a" with extras
                            // ["b","c"] gives ["a","b","c"], and null extras give a one-element
                            // list.
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(CustomControllerManager.getInstance().getControllerWrapper().getImei());
                            String[] customDevImeis = CustomControllerManager.getInstance().getControllerWrapper().getImeis();
                            if (customDevImeis != null) {
                                Collections.addAll(arrayList, customDevImeis);
                            }
                            return arrayList;
                        }

                        @Override // com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
                        public boolean isCanUseOaid() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                        }

                        @Override // com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
                        public boolean isLimitPersonalAds() {
                            // Personalized ads are limited exactly when the stored
                            // personal-recommendation preference is off.
                            return !PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend();
                        }

                        @Override // com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
                        public boolean isProgrammaticRecommend() {
                            return PrefsStore.InstanceHolder.INSTANCE.isProgramRecommend();
                        }
                    };
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public LocationProvider getTTLocation() {
                    // A new provider is returned on each call. Latitude and longitude each call
                    // getLocationInfo separately, so the two values come from separate reads.
                    return new LocationProvider() {
                        @Override // com.bytedance.sdk.openadsdk.LocationProvider
                        public double getLatitude() {
                            return LocationProvider2.getLocationInfo().latitude;
                        }

                        @Override // com.bytedance.sdk.openadsdk.LocationProvider
                        public double getLongitude() {
                            return LocationProvider2.getLocationInfo().longitude;
                        }
                    };
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUseAndroidId() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUseLocation() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUseMessage() {
                    // Message access is looked up as a named extra flag instead of through a
                    // dedicated wrapper method.
                    return CustomControllerManager.getInstance().isExtraAllowed("isCanUseMessage");
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUsePermissionRecordAudio() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isRecordAudioAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUsePhoneState() {
                    // Phone state is allowed only when phone-state, SIM-operator and network-state
                    // permissions are all granted.
                    return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUseWifiState() {
                    // Wi-Fi state requires network-state, MAC-address and SIM-operator permissions
                    // together.
                    return CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public boolean isCanUseWriteExternal() {
                    return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                }

                @Override // com.bytedance.sdk.openadsdk.TTCustomController
                public Map<String, Object> userPrivacyConfig() {
                    // Returns the TTCustomController default, so no extra privacy entries are
                    // added.
                    return super.userPrivacyConfig();
                }
            });
        } catch (Throwable e) {
            Logger.errorWithStack(initTag, "customController error", e);
        }
        try {
            // Sends a one-entry JSON array whose personal_ads_type value is "1" when personal
            // recommendation is on and "0" otherwise.
            builder.data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend() ? "1" : "0") + "\"}]");
        } catch (Throwable e) {
            Logger.errorWithStack(initTag, "data error", e);
        }
        try {
            // Uses the application context from AdContext rather than any caller context. Init
            // failures, including those from the reflective fallbacks, are logged here and not
            // rethrown.
            initTtSdk(AdContext.AppSettingsHolder.ContextProvider.getContext(), builder.build());
        } catch (Throwable e) {
            Logger.errorWithStack(initTag, "init error", e);
        }
    }
}
