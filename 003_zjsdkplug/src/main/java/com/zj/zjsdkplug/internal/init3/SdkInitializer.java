/*
 * Initializes the AiClkAdManager ad SDK when the config's weight is 0 or a forced start is
 * requested, and keeps its personal-recommendation switch in step with stored preferences.
 * Initialization builds a QMConfig whose custom control answers each privacy and device-data
 * question by delegating to the controller wrapper of CustomControllerManager. It then adds a
 * completion logger and calls init with the application context. Each of these three steps sits in
 * its own try block, so a failure in one is logged or ignored and the later steps still run. The
 * stored personal-recommend flag is applied afterwards through onDetachChanged, even if init
 * threw.
 */
package com.zj.zjsdkplug.internal.init3;

import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.IQLocation;
import com.qumeng.advlib.core.ISdkInitListener;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class SdkInitializer extends AdAdapter {

    public static final String TAG = "init-24";

    @Override
    public void initSdk(@NonNull AdConfig config, boolean force) {
        // Example: weight 5 without force skips all work, while weight 5 with force, or weight 0
        // either way, initializes.
        if (config.weight == 0 || force) {
            QMConfig.Builder builder = new QMConfig.Builder();
            try {
                // The wrapper is looked up on every call rather than captured once, so each answer
                // reflects the controller's state at the moment the SDK asks.
                builder.customControl(new QMCustomControl() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed() && CustomControllerManager.getInstance().getControllerWrapper().isPhoneStateAllowed();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                    }

                    @Override
                    public String getOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                    }

                    @Override
                    public List<PackageInfo> getAppList() {
                        List<PackageInfo> packageInfoList = new ArrayList<>();
                        List<String> appList = CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                        if (appList != null) {
                            for (String packageName : appList) {
                                PackageInfo packageInfo = new PackageInfo();
                                packageInfo.packageName = packageName;
                                packageInfoList.add(packageInfo);
                            }
                        }
                        return packageInfoList;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                    }

                    @Override
                    public String getAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                    }

                    @Override
                    public boolean isCanUseBootId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isBootIdAllowed();
                    }

                    @Override
                    public IQLocation getQLocation() {
                        // Latitude and longitude are copied into finals when the SDK asks, so the
                        // returned location is a fixed snapshot that later location updates do not
                        // change.
                        CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();
                        final double latitude = locationInfo.latitude;
                        final double longitude = locationInfo.longitude;
                        return new IQLocation() {
                            @Override
                            public int getType() {
                                return 0;
                            }

                            @Override
                            public double getLongitude() {
                                return longitude;
                            }

                            @Override
                            public double getLatitude() {
                                return latitude;
                            }
                        };
                    }

                    @Override
                    public String getDevImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                    }

                    // IMSI is never supplied; this always returns null.
                    @Override
                    public String getDevImsi() {
                        return null;
                    }

                    @Override
                    public String getMacAddress() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getMacAddress();
                    }
                });
            } catch (Throwable throwable) {
                Logger.errorWithStack(TAG, "QMConfig.customControl error", throwable);
            }
            try {
                // Completion is only logged and nothing waits on it; a failure to register this
                // listener is silently ignored.
                builder.sdkInitListener(new ISdkInitListener() {
                    @Override
                    public void onSdkInitCompleted() {
                        Log.v("ZjSdk", Logger.formatMessage(TAG, "onSdkInitCompleted"));
                    }
                });
            } catch (Throwable throwable) {
            }
            try {
                // Builds the config with whatever hooks could be set above and the context from
                // AdContext's holder; failures are logged, not rethrown.
                AiClkAdManager.getInstance().init(builder.build(AdContext.AppSettingsHolder.ContextProvider.getContext()));
            } catch (Throwable throwable) {
                Logger.errorWithStack(TAG, "init error", throwable);
            }

            // Reads the flag from the PrefsStore singleton at init time; later changes reach the
            // SDK only when onDetachChanged is called again.
            onDetachChanged(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
        }
    }

    @Override
    public void onDetachChanged(boolean personalRecommend) {
        try {
            AiClkAdManager.getInstance().setPersonalRecommend(personalRecommend);
        } catch (Throwable throwable) {
            Logger.errorWithStack(TAG, "AiClkAdManager.setPersonalRecommend error", throwable);
        }
    }
}
