/*
 * Configures and starts the Sigmob WindAds SDK from an AdConfig. initSdk acts only for a zero
 * weight or an async start. It pushes personalisation, age, sensor and debug settings onto the
 * shared WindAds instance, then initWindAds builds options with a custom controller. That
 * controller reads each device identifier and permission from CustomControllerManager whenever the
 * SDK asks. On an async start some internal SDK fields are reset by reflection first. If init or
 * start throws, a reflective startWithOptions call is tried instead, and failures are logged or
 * ignored rather than thrown.
 */
package com.zj.zjsdkplug.internal.sigmob;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.zj.zjsdkplug.internal.ad2.AdAdapter;
import com.zj.zjsdkplug.internal.adconfig.AdConfig;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.CustomControllerManager;
import com.zj.zjsdkplug.internal.init.LocationProvider2;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * Sigmob sdk初始化
 */
public class SigmobInitializer extends AdAdapter {

    /**
     * Tag prefixed to this initializer's log messages.
     */
    public static final String logTag = "init-6";

    @Override
    public void initSdk(@NonNull AdConfig adConfig, boolean asyncInit) {
        // Example: weight 3 with asyncInit false does nothing, while weight 0, or any weight with
        // asyncInit true, goes on to configure and start the SDK.
        if (adConfig.weight == 0 || asyncInit) {
            try {
                WindAds windAds = WindAds.sharedAds();
                windAds.setPersonalizedAdvertisingOn(PrefsStore.InstanceHolder.INSTANCE.isPersonalRecommend());
                int age = PrefsStore.InstanceHolder.INSTANCE.getAge();
                // Age is set only when positive, and adult means over 17: 18 is adult, 17 is not.
                if (age > 0) {
                    windAds.setUserAge(age);
                    windAds.setAdult(age > 17);
                }

                // Sensor use needs both the wrapper's permission and loadOnStart. A failure here
                // is ignored so that the debug flag is still set.
                try {
                    windAds.setSensorStatus(
                            CustomControllerManager.getInstance().getControllerWrapper().isSensorAllowed() &&
                                    adConfig.loadOnStart
                    );
                } catch (Throwable ignored) {

                }

                windAds.setDebugEnable(AdContext.AppSettingsHolder.ContextProvider.isDebug());
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }



            // Runs even when the settings above failed, because it sits outside their try. codeId
            // is passed as the app key.
            initWindAds(adConfig.codeId, adConfig.appId, asyncInit);
        }
    }

    @SuppressWarnings("JavaReflectionMemberAccess")
    public final void initWindAds(String appKey, String appId, boolean asyncInit) {
        try {
            // The reset sets instance fields b and c of the shared WindAds to false and static
            // field b of com.sigmob.sdk.b to null. A missing b skips the rest of the reset, while
            // c has its own try so its absence does not stop the static reset. In every case
            // initialisation continues.
            if (asyncInit) {
                // 重置sdk状态后再初始化
                try {
                    Field fieldB = WindAds.class.getDeclaredField("b");
                    fieldB.setAccessible(true);
                    fieldB.set(WindAds.sharedAds(), false);

                    try {
                        Field fieldC = WindAds.class.getDeclaredField("c");
                        fieldC.setAccessible(true);
                        fieldC.set(WindAds.sharedAds(), false);
                    } catch (Throwable ignored) {

                    }

                    Class<?> cl = Class.forName("com.sigmob.sdk.b");
                    Field fieldB1 = cl.getDeclaredField("b");
                    fieldB1.setAccessible(true);
                    fieldB1.set(null, null);
                } catch (Throwable t) {
                    Logger.logThrowable(t);
                }
            }

            WindAdOptions windAdOptions = new WindAdOptions(appKey, appId);

            // 这里开始设置信息采集接口，包含设备id等
            try {
                // Each callback reads the wrapper at call time, so the SDK sees whatever
                // CustomControllerManager holds when it queries, not values taken at init.
                windAdOptions.setCustomController(new WindCustomController() {
                    @Override
                    public String getAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getAndroidId();
                    }

                    @Override
                    public String getDevImei() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getImei();
                    }

                    @Override
                    public String getDevOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getOaid();
                    }

                    @Override
                    public String getDevSimOperatorCode() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getSimOperatorCode();
                    }

                    @Override
                    public String getDevSimOperatorName() {
                        return CustomControllerManager.getInstance().getControllerWrapper().getSimOperatorName();
                    }

                    @Override
                    public List<PackageInfo> getInstallPackageInfoList() {
                        // Turns package names into PackageInfo objects that carry only
                        // packageName. A null list, an empty list or empty names add no entries,
                        // so an empty list is returned rather than null.
                        List<PackageInfo> resultList = new LinkedList<>();

                        List<String> packageList = CustomControllerManager.getInstance().getControllerWrapper().getInstalledPackages();
                        if (packageList != null && !packageList.isEmpty()) {
                            for (String packageName : packageList) {
                                if (StringUtils.isNotEmpty(packageName)) {
                                    PackageInfo packageInfo = new PackageInfo();
                                    packageInfo.packageName = packageName;
                                    resultList.add(packageInfo);
                                }
                            }
                        }

                        return resultList;
                    }

                    @Override
                    public Location getLocation() {
                        // Copies longitude, latitude, altitude, bearing, speed and time from
                        // LocationProvider2 into a new Location.
                        CustomControllerManager.LocationInfo locationInfo = LocationProvider2.getLocationInfo();

                        Location result = new Location("");
                        result.setLongitude(locationInfo.longitude);
                        result.setLatitude(locationInfo.latitude);
                        result.setAltitude(locationInfo.altitude);
                        result.setBearing(locationInfo.bearing);
                        result.setSpeed(locationInfo.speed);
                        result.setTime(locationInfo.time);

                        return result;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isAndroidIdAllowed();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isInstalledPackagesAllowed();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isLocationAllowed();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isOaidAllowed();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
                        // Phone state counts as usable only when phone state, SIM operator and
                        // network state are all allowed.
                        return wrapper.isPhoneStateAllowed() &&
                                wrapper.isSimOperatorAllowed() &&
                                wrapper.isNetworkStateAllowed();
                    }

                    @Override
                    public boolean isCanUseSimOperator() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isSimOperatorAllowed();
                    }

                    @Override
                    public boolean isCanUseSpaceSize() {
                        return CustomControllerManager.getInstance().getControllerWrapper().isStorageAllowed();
                    }
                });
            } catch (Throwable ignored) {

            }

            // 尝试初始化
            try {
                // If setting the controller failed, the options go to init without it. The start
                // listener only logs success or failure.
                WindAds.sharedAds().init(AdContext.AppSettingsHolder.ContextProvider.getContext(), windAdOptions, null);
                WindAds.sharedAds().start(new OnStartListener() {
                    @Override
                    public void onStartSuccess() {
                        Log.v("ZjSdk", Logger.formatMessage(logTag, "onStartSuccess"));
                    }

                    @Override
                    public void onStartFail(String msg) {
                        Logger.error("ZjSdk", Logger.formatMessage(logTag, "onStartFail: "+msg));
                    }
                });
            } catch (Throwable t) {
                // Runs if init or start throws, even when init had already succeeded. It looks up
                // startWithOptions(Context, WindAdOptions) by reflection and invokes it with the
                // same options, logging any failure.
                try {
                    // 不能初始化，尝试反射方法
                    Method method = WindAds.class.getDeclaredMethod("startWithOptions", Context.class, WindAdOptions.class);
                    method.invoke(WindAds.sharedAds(), AdContext.AppSettingsHolder.ContextProvider.getContext(), windAdOptions);
                } catch (Throwable tt) {
                    Logger.errorWithStack(logTag, "init error", tt);
                }
            }
        } catch (Throwable throwable) {
            // Anything else that escapes, such as an error while building WindAdOptions, is logged
            // rather than thrown.
            Logger.errorWithStack(logTag, "init error", throwable);
        }
    }
}
