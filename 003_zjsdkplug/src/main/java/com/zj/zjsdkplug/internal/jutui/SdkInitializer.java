/*
 * Initializes the JuTui ad SDK by building one init config and handing it, with the app-wide
 * Context, to the SDK singleton. The config draws on the shared app settings, the ids on the given
 * AdConfig and the stored personal-recommendation preference. Its privacy controller is an
 * anonymous adapter that answers each permission or device-data question by delegating to the
 * controller wrapper from CustomControllerManager, so the host app's settings decide what the SDK
 * may read. Location values are fetched from LocationProvider2 whenever the SDK asks. Any failure
 * while building or initializing is caught and logged under TAG instead of propagating to the
 * caller.
 */
package com.zj.zjsdkplug.internal.jutui;

import androidx.annotation.NonNull;

import com.zj.ads.core.JuTuiAdSdk;
import com.zj.ads.core.JuTuiInitConfig;
import com.zj.ads.core.JuTuiLocation;
import com.zj.ads.core.JuTuiPrivacyController;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.List;

public class SdkInitializer extends AdAdapter {
    public static final String TAG = "init-34";

    /**
     * The whole build-and-init sequence sits in one try that catches Throwable, so a linkage error
     * from the ad library, not just an exception, ends up in the log rather than crashing the
     * caller.
     */
    @Override
    public void initSdk(@NonNull AdConfig config, boolean enable) {
        try {
            // App-wide settings singleton; it supplies both the log flag given to the builder and
            // the Context passed to init below.
            AdContext adContext = AdContext.AppSettingsHolder.instance;
            JuTuiInitConfig initConfig = new JuTuiInitConfig.Builder()
                    .setEnable(adContext.isLogEnabled())
                    .setAppId(config.codeId)
                    .setToken(config.appId)
                    .setNeedPersonalRecommend(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend())
                    .setPrivateController(new JuTuiPrivacyController() {
                        // Every callback fetches the wrapper from CustomControllerManager again
                        // instead of caching it at init, so whichever wrapper is installed at the
                        // moment of the query is the one consulted.
                        @Override
                        public boolean isCanUseLocation() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                        }

                        @Override
                        public JuTuiLocation getLocation() {
                            // A fresh location object is returned on each call, and its getters
                            // query LocationProvider2 each time they run, so the SDK reads current
                            // coordinates rather than a snapshot taken at init; the numbers are
                            // handed over as their decimal text via String.valueOf.
                            return new JuTuiLocation() {
                                @Override
                                public String getLongitude() {
                                    return String.valueOf(LocationProvider2.getLocationInfo().longitude);
                                }

                                @Override
                                public String getLatitude() {
                                    return String.valueOf(LocationProvider2.getLocationInfo().latitude);
                                }
                            };
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                        }

                        @Override
                        public String getDevImei() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                        }

                        @Override
                        public String getDevImsi() {
                            return "";
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isNearbyWifiAllowed();
                        }

                        @Override
                        public String getMacAddress() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                        }

                        @Override
                        public String getAndroidId() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                        }

                        @Override
                        public String getOaid() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                        }

                        @Override
                        public boolean isCanGetOaid() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                        }

                        // Returns whatever list the wrapper produces; this getter does not consult
                        // isCanGetAppList itself.
                        @Override
                        public List<String> getAppList() {
                            return CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                        }

                        @Override
                        public boolean isCanGetMacAddress() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isMacAddressAllowed();
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                        }

                        @Override
                        public boolean isCanGetAppList() {
                            return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                        }
                    })
                    .build();
            // Runs only if every builder step succeeded; if any setter or the controller creation
            // throws, the SDK is left uninitialized and only the log entry below records it.
            JuTuiAdSdk.getInstance().init(adContext.getContext(), initConfig);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "start error", e);
        }
    }
}
