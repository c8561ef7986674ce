/*
 * Detects at startup which optional ad and support SDKs are on the classpath. It loads each
 * candidate class without initializing it and, when found, asks the SDK for a version string that
 * is logged. Each detected SDK with a non-negative platform id is added to loadedPlatforms, which
 * starts from alwaysSupported. Ids from ZjSdk.getPlats are translated into mappedPlatforms, and
 * isPlatformSupported answers true only for ids that are loaded and not mapped. Some version
 * callbacks set shared flags (ctSdkDetected, jxAdAvailable) or reject an SDK that is too new for
 * the device's API level.
 */
package com.zj.zjsdkplug.internal.platform;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.octopus.ad.Octopus;
import com.sigmob.windad.WindAds;
import com.smartdigimkt.sdk.api.SDMSDK;
import com.tencent.smtt.sdk.QbSdk;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ZjSdkException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SdkVersionChecker {

    public static final String logTag = "SF";

    /**
     * Set to true only by the KsAdSDK version callback, when getSDKType returns 2; stays false if
     * that probe never reaches the callback.
     */
    public boolean ctSdkDetected;
    /**
     * Set by the platform 21 callback to whether the first candidate class loaded; when false, the
     * other candidate's version is reported instead.
     */
    public boolean jxAdAvailable;
    /**
     * True once initSdks found the WebView class, confirmed the network-state permission and
     * started initX5Environment.
     */
    public boolean x5Initialized;

    public final HashSet<Integer> loadedPlatforms = new HashSet<>();
    /**
     * Ids put into loadedPlatforms without any class check, both at the start of initSdks and at
     * the end of every update.
     */
    public final HashSet<Integer> alwaysSupported = new HashSet<>(
            Arrays.asList(
                    0,
                    11
            )
    );
    /**
     * Ids translated from ZjSdk.getPlats; any id here is reported unsupported by
     * isPlatformSupported, even when it is also loaded.
     */
    public final HashSet<Integer> mappedPlatforms = new HashSet<>();

    public SdkVersionChecker() {
    }

    /**
     * The JVM creates the instance when InstanceHolder is first initialized, which happens on the
     * first getInstance call, so creation is lazy and runs once; the public constructor still
     * allows separate instances with their own sets.
     */
    public static class InstanceHolder {
        public static final SdkVersionChecker instance = new SdkVersionChecker();

        public static SdkVersionChecker getInstance() {
            return instance;
        }
    }

    public static SdkVersionChecker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs every SDK probe in a fixed sequence and records the results in the fields above. Each
     * probe is independent, so one SDK's absence or failing version call does not stop the later
     * ones. It first logs the host SDK version, seeds loadedPlatforms and fills mappedPlatforms.
     * Calling it again re-adds the same ids and reruns the X5 initialization when its conditions
     * hold, since no flag guards against repeats.
     */
    public void initSdks() {

        // Print SDK version
        Logger.logInfo("ZjSdk", Logger.formatMessage(logTag, "SDK-Version = " + ZjSdk.getSdkVersion(null)));

        // Seeded before any probe so that ids 0 and 11 count as loaded even when no SDK class is
        // found.
        loadedPlatforms.addAll(alwaysSupported);
        // Any failure from getPlats or during the loop is swallowed, including a null element
        // unboxed by the switch; mappedPlatforms keeps whatever was added before it.
        try {
            List<Integer> platformList = ZjSdk.getPlats();
            if (platformList != null) {
                for (Integer platform : platformList) {
                    // Translates each external id into an internal platform id; for example,
                    // getPlats returning [1, 5] yields mappedPlatforms {2, 3}. Ids outside 1 to 6
                    // are ignored.
                    switch (platform) {
                        case 1:
                            mappedPlatforms.add(2);
                            break;
                        case 2:
                            mappedPlatforms.add(10);
                            break;
                        case 3:
                            mappedPlatforms.add(1);
                            break;
                        case 4:
                            mappedPlatforms.add(4);
                            break;
                        case 5:
                            mappedPlatforms.add(3);
                            break;
                        case 6:
                            mappedPlatforms.add(6);
                            break;
                    }
                }
            }
        } catch (Throwable t) {
            // ignored
        }

        // Reports the KsAdSDK version prefixed by its SDK type and, as a side effect, flags type 2
        // in ctSdkDetected.
        Functions.RuntimeFunction<Class<?>[], String> ksInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] sdkClasses) {
                // 获取SDK版本信息
                String sdkVersion = KsAdSDK.getSDKVersion();
                String version;
                // With version 3.3, type 2 gives "ct-3.3", type 1 gives "ad-3.3", and any other
                // type t gives "t-3.3", e.g. "0-3.3".
                int sdkType = KsAdSDK.getSDKType();
                if (sdkType == 2) {
                    ctSdkDetected = true;
                    version = "ct-" + sdkVersion;
                } else if (sdkType == 1) {
                    version = "ad-" + sdkVersion;
                } else {
                    version = sdkType + "-" + sdkVersion;
                }
                return version;
            }
        };
        // Single-class probe recorded as platform 1, with the display name KsAdSDK taken from the
        // class's simple name.
        checkSdkClasses(
                new String[]{"com.kwad.sdk.api.KsAdSDK"},
                0,
                1,
                null,
                ksInitVersionFn
        );

        // Under mode 0 either class name is enough. The display name comes from whichever of the
        // two loads first in list order, and the version comes from SDKStatus in both cases.
        checkSdkClasses(
                new String[]{
                        "com.qq.e.comm.managers.GDTADManager",

                        "com.qq.e.comm.managers.GDTAdSdk"
                },
                0,
                2,
                null,
                new Functions.RuntimeFunction<Class<?>[], String>() {
                    @Override
                    public String apply(Class<?>[] classes) {
                        return com.qq.e.comm.managers.status.SDKStatus.getIntegrationSDKVersion();
                    }
                }
        );

        // Returns the TTAdSdk manager's version unchanged, but throws ZjSdkException when that
        // version is too new for the device. checkSdkClasses then logs an error and leaves
        // platform 3 out of loadedPlatforms.
        Functions.ThrowingFunction<Class<?>[], String, ZjSdkException> csjInitVersionFn = new Functions.ThrowingFunction<Class<?>[], String, ZjSdkException>() {
            @Override
            public String apply(Class<?>[] classes) throws ZjSdkException {
                String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
                try {
                    int version = Integer.parseInt(sdkVersion.replace(".", ""));
                    // For example, 6800 on a device below API 24 (Build.VERSION_CODES.N) is
                    // rejected, while 5901 on the same device passes.
                    if (version >= 6800 && DeviceInfo.getSdkInt() < Build.VERSION_CODES.N) {
                        throw new ZjSdkException(
                                String.format(
                                        "SDK version [%d] is incompatible with system version[%d].",
                                        version,
                                        DeviceInfo.getSdkInt()
                                )
                        );
                    }
                } catch (NumberFormatException e) {
                    // ignored
                }
                return sdkVersion;
            }
        };
        checkSdkClasses(
                new String[]{"com.bytedance.sdk.openadsdk.TTAdSdk"},
                0,
                3,
                null,
                csjInitVersionFn
        );

        // Same pattern as the previous callback: the AdSettings version is returned unless it
        // parses as a number at or above 9.373 on a device below API 23 (Build.VERSION_CODES.M).
        Functions.ThrowingFunction<Class<?>[], String, ZjSdkException> bdInitVersionFn = new Functions.ThrowingFunction<Class<?>[], String, ZjSdkException>() {
            @Override
            public String apply(Class<?>[] classes) throws ZjSdkException {
                String sdkVersion = com.baidu.mobads.sdk.api.AdSettings.getSDKVersion();
                try {
                    // Double parsing accepts only one decimal point, so "9.38" gives 9.38 and is
                    // checked, while "9.3.8" throws NumberFormatException and is returned without
                    // any check.
                    double version = Double.parseDouble(sdkVersion);
                    if (version >= 9.373 && DeviceInfo.getSdkInt() < Build.VERSION_CODES.M) {
                        throw new ZjSdkException(
                                String.format(
                                        "SDK version [%f] is incompatible with system version[%d].",
                                        version,
                                        DeviceInfo.getSdkInt()
                                )
                        );
                    }
                } catch (NumberFormatException e) {
                    // ignored
                }
                return sdkVersion;
            }
        };

        // Presence is judged by BDAdConfig, which also supplies the display name, while the
        // version comes from AdSettings.
        checkSdkClasses(
                new String[]{"com.baidu.mobads.sdk.api.BDAdConfig"},
                0,
                4,
                null,
                bdInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> sigmobInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return WindAds.getVersion();
            }
        };
        // Recorded as platform 6; the display name is Sigmob, while the version text comes from
        // WindAds.
        checkSdkClasses(
                new String[]{"com.sigmob.sdk.Sigmob"},
                0,
                6,
                null,
                sigmobInitVersionFn
        );

        // com.tencent.smtt
        boolean hasSmtt = checkSdkClasses(
                new String[]{"com.tencent.smtt.sdk.WebView"},
                0,
                -1,
                "smtt.WebView",
                null
        );
        // Finding the WebView class only proves the library is present; its environment is
        // initialized only when the app also holds ACCESS_NETWORK_STATE. The probe used platform
        // -1, so nothing was added to loadedPlatforms, and its log line uses the alias
        // smtt.WebView.
        if (hasSmtt) {
            // Checking against this process's own pid and uid tells whether the app itself was
            // granted the permission.
            if (AdContext.AppSettingsHolder.instance.getContext().checkPermission(
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    android.os.Process.myPid(),
                    android.os.Process.myUid()
            ) == PackageManager.PERMISSION_GRANTED) {
                // The flag is set before initX5Environment runs, so it stays true even if that
                // call throws, and such a throw is not caught inside initSdks.
                x5Initialized = true;
                QbSdk.initX5Environment(AdContext.AppSettingsHolder.instance.getContext(), null);
            }
        }

        Functions.RuntimeFunction<Class<?>[], String> dspInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return com.ipd.dsp.Dsp.getSDKVersion();
            }
        };

        checkSdkClasses(
                new String[]{"com.ipd.dsp.Dsp"},
                0,
                10,
                null,
                dspInitVersionFn
        );

        // Reads the static SDK_VERSION_NAME field reflectively from the probed class instead of
        // compiling against it. It falls back to "EMPTY" on any failure, such as a missing field
        // or a non-String value.
        Functions.RuntimeFunction<Class<?>[], String> wechatInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String version = "EMPTY";
                try {
                    final Class<?> buildClass = classes[0];
                    final Field sdkVersionField = buildClass.getDeclaredField("SDK_VERSION_NAME");
                    version = (String) sdkVersionField.get(null);
                } catch (Throwable t) {
                    // ignored
                }
                return version;
            }
        };

        // Check-only probe: platform -1 keeps it out of loadedPlatforms, and the log shows the
        // alias mm.opensdk.
        checkSdkClasses(
                new String[]{"com.tencent.mm.opensdk.constants.Build"},
                0,
                -1,
                "mm.opensdk",
                wechatInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> beizhiAdInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return com.beizi.fusion.BeiZis.getSdkVersion();
            }
        };

        checkSdkClasses(
                new String[]{"com.beizi.fusion.BeiZis"},
                0,
                15,
                null,
                beizhiAdInitVersionFn
        );

        // Reports which of two candidate SDKs answered, as "<flag> | <version>", and stores the
        // flag in jxAdAvailable for isJxAvailable.
        Functions.RuntimeFunction<Class<?>[], String> jxInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String sdkVersion;
                // classes[0] is non-null exactly when JXAd loaded. If only Octopus loaded, the
                // result is "false | " followed by the Octopus version. If neither loaded, this
                // callback is never reached.
                jxAdAvailable = (classes[0] != null);
                sdkVersion = jxAdAvailable + " | ";
                if (jxAdAvailable)
                    sdkVersion += com.zj.zjdsp.ad.JXAd.getSdkVersion();
                else
                    sdkVersion += Octopus.getSdkVersion();
                return sdkVersion;
            }
        };

        // Mode 0, so either class alone marks platform 21 as loaded; the display name is JXAd when
        // it is present, otherwise Octopus.
        checkSdkClasses(
                new String[]{
                        "com.zj.zjdsp.ad.JXAd",
                        "com.octopus.ad.Octopus"
                },
                0,
                21,
                null,
                jxInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> tanxInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String version;
                version = com.alimm.tanx.core.SdkConstant.getSdkVersion();
                return version;
            }
        };

        checkSdkClasses(
                new String[]{"com.alimm.tanx.ui.TanxSdk"},
                0,
                22,
                null,
                tanxInitVersionFn
        );

        // Returns a fixed string instead of asking the SDK, so the logged version does not change
        // with the bundled library.
        Functions.RuntimeFunction<Class<?>[], String> taptapInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String version = "3.16.3.29";
                return version;
            }
        };

        checkSdkClasses(
                new String[]{"com.tapsdk.tapad.TapAdManager"},
                0,
                23,
                null,
                taptapInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> xiaoduInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String version = com.qumeng.advlib.api.AiClkAdManager.getSdkVersion();
                return version;
            }
        };

        checkSdkClasses(
                new String[]{"com.qumeng.advlib.api.AiClkAdManager"},
                0,
                24,
                null,
                xiaoduInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> jyInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                // Concatenating with "" turns whatever getSdkVersion returns into a String, giving
                // "null" for a null result.
                String version = cn.jy.ad.sdk.AdSdk.getAdManager().getSdkVersion() + "";
                return version;
            }
        };

        checkSdkClasses(
                new String[]{"cn.jy.ad.sdk.AdSdk"},
                0,
                26,
                null,
                jyInitVersionFn
        );

        // Platform 27 counts as loaded when either class is present; the callback then tries both
        // version calls separately.
        checkSdkClasses(
                new String[]{
                        "com.anythink.core.api.ATSDK",
                        "com.smartdigimkt.sdk.api.SDMSDK"
                },
                0,
                27,
                null,
                new Functions.RuntimeFunction<Class<?>[], String>() {
                    @Override
                    public String apply(Class<?>[] classes) {

                        // The output always has the shape "AT_<a> & SDM_<b>", with a part left
                        // empty when its call throws, e.g. "AT_ & SDM_2.1".
                        StringBuilder result = new StringBuilder();

                        result.append("AT_");
                        try {
                            result.append(ATSDK.getSDKVersionName());
                        } catch (Throwable t) {
                            // A failing ATSDK call also turns off personalized ads in
                            // SdkInitAdapter, while a failing SDMSDK call has no side effect.
                            SdkInitAdapter.personalizedAd = Boolean.FALSE;
                        }

                        result.append(" & ");
                        result.append("SDM_");
                        try {
                            result.append(SDMSDK.getInstance().getSDKVersion());
                        } catch (Throwable t) {
                            // ignored
                        }

                        return result.toString();
                    }
                }
        );

        // Mode 1: platform 29 is recorded only when WMAdSdk and all three support library classes
        // load. A missing later class is logged by name at verbose level before the whole probe
        // fails.
        checkSdkClasses(
                new String[]{
                        "com.zj.zk.appsdkdex.WMAdSdk",
                        "com.google.gson.Gson",
                        "okhttp3.OkHttpClient",
                        "okio.Okio"
                },
                1,
                29,
                null,
                new Functions.RuntimeFunction<Class<?>[], String>() {
                    @Override
                    public String apply(Class<?>[] classes) {
                        return com.zj.zk.appsdkdex.WMAdSdk.getSdkVersion();
                    }
                }
        );

        Functions.RuntimeFunction<Class<?>[], String> mxInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String version = com.meishu.sdk.core.AdSdk.getVersionName();
                return version;
            }
        };

        checkSdkClasses(
                new String[]{"com.meishu.sdk.core.AdSdk"},
                0,
                30,
                null,
                mxInitVersionFn
        );

        // Presence-only probe in which all three classes are required. With no callback, the
        // version shows as "exist" under the alias PG, and platform 32 is recorded.
        checkSdkClasses(new String[]{
                        "org.polygamma.android.origin.Origin",
                        "org.polygamma.android.origin.core.OriginModuleEventCallback",
                        "org.polygamma.android.origin.antifraud.AntifraudModule"
                },
                1,
                32,
                "PG",
                null
        );

        Functions.RuntimeFunction<Class<?>[], String> fissionInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return com.zm.fissionsdk.api.FissionSdk.getSdkVersionName();
            }
        };

        checkSdkClasses(
                new String[]{"com.zm.fissionsdk.api.FissionSdk"},
                0,
                33,
                null,
                fissionInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> jtInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return com.zj.ads.core.JuTuiAdSdk.getVersionName();
            }
        };

        checkSdkClasses(
                new String[]{"com.zj.ads.core.JuTuiAdSdk"},
                0,
                34,
                null,
                jtInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> ptgInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return new com.zj.adsdk.lib.PtgSDKConfig().getSdkVersionName();
            }
        };

        checkSdkClasses(
                new String[]{"com.zj.adpro.PtgAdProxy"},
                0,
                35,
                null,
                ptgInitVersionFn
        );

        // Builds a composite string from the SDK version, an extra String field read reflectively,
        // and the Kotlin runtime version.
        Functions.RuntimeFunction<Class<?>[], String> znInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                StringBuilder version = new StringBuilder(com.zj.adlib.ZJADSdk.getVersionName());
                try {
                    // Scans the declared fields for the first String field named a, makes it
                    // accessible and reads it from getInstance(); any failure leaves just the
                    // plain version.
                    for (Field field : com.zj.adlib.ZJADSdk.class.getDeclaredFields()) {
                        if (field.getName().equals("a") && (field.getType() == String.class)) {
                            field.setAccessible(true);
                            version.append("|").append((String) field.get(com.zj.adlib.ZJADSdk.getInstance()));
                            break;
                        }
                    }
                } catch (Throwable t) {
                    // ignored
                }
                String kotlinVersion = "not exist";
                try {
                    // classes[1] is KotlinVersion and is non-null here because mode 1 required it.
                    // Its static CURRENT value is rendered through a reflective toString call.
                    final Field declaredField = classes[1].getDeclaredField("CURRENT");
                    Object current = declaredField.get(null);
                    kotlinVersion = (String) classes[1].getMethod("toString").invoke(current);
                } catch (Throwable t) {
                    // ignored
                }
                // For example, version V, field value F and Kotlin version K give "V|F | Kotlin:
                // K"; without the field the result is "V | Kotlin: K".
                return version + " | Kotlin: " + kotlinVersion;
            }
        };

        checkSdkClasses(
                new String[]{
                        "com.zj.adlib.ZJADSdk",
                        "kotlin.KotlinVersion"
                },
                1,
                36,
                null,
                znInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> qlickInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                String version = new com.zj.adx.sdk.api.QlickSDKConfig().getSdkVersion();
                return version;
            }
        };

        checkSdkClasses(
                new String[]{"com.zj.adx.sdk.api.QlickSdk"},
                0,
                37,
                null,
                qlickInitVersionFn
        );

        Functions.RuntimeFunction<Class<?>[], String> ysInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                return com.zj.ada.ys.app.EzvizAdSdk.getSdkVersion();
            }
        };

        // Mode 1 again: platform 38 requires the EzvizAdSdk class plus the Gson, OkHttp, Retrofit
        // and Glide classes all to load.
        checkSdkClasses(
                new String[]{
                        "com.zj.ada.ys.app.EzvizAdSdk",
                        "com.google.gson.Gson",
                        "okhttp3.OkHttpClient",
                        "retrofit2.Retrofit",
                        "com.bumptech.glide.Glide"
                },
                1,
                38,
                null,
                ysInitVersionFn
        );
    }

    /**
     * Single-class, mode 0 shortcut to checkSdkClasses with a custom display name; returns its
     * result unchanged.
     */
    public final boolean checkSdkClassWithAlias(
            String className,
            int sdkPlatform,
            String alias,
            Functions.ThrowingFunction<Class<?>[], String, ? extends Throwable> getVersionFn
    ) {
        return checkSdkClasses(
                new String[]{className},
                0,
                sdkPlatform,
                alias,
                getVersionFn
        );
    }

    /**
     * Same as checkSdkClassWithAlias, except that the display name comes from the class's simple
     * name.
     */
    public final boolean checkSdkClass(
            String className,
            int sdkPlatform,
            Functions.ThrowingFunction<Class<?>[], String, ? extends Throwable> getVersionFn
    ) {
        return checkSdkClasses(
                new String[]{className},
                0,
                sdkPlatform,
                null,
                getVersionFn
        );
    }

    // requirementMode 1: every listed class must be present
    public final boolean checkSdkClasses(
            String[] classNames,
            int requirementMode,
            int sdkPlatform,
            String alias,
            Functions.ThrowingFunction<Class<?>[], String, ? extends Throwable> getVersionFn
    ) {
        // Probes each name with the class loader that loaded this class and collects the loaded
        // classes by index, so callbacks can read classes[i]. It then runs the version callback
        // and records the platform. Returns true only when the SDK counts as present. Apart from a
        // ZjSdkException veto, every failure ends in the outer catch, which logs at verbose level
        // and returns false.
        try {
            Class<?> imported = null;
            Class<?>[] classes = new Class<?>[classNames.length];
            for (int i = 0; i < classNames.length; ++i) {
                String className = classNames[i];
                try {
                    // Passing initialize=false loads the class without running its static
                    // initializer, so probing alone starts no SDK code.
                    Class<?> loaded = Class.forName(
                            className,
                            false,
                            SdkVersionChecker.class.getClassLoader()
                    );
                    classes[i] = loaded;
                    // the first class found names the SDK
                    if (imported == null) {
                        imported = loaded;
                    }
                } catch (final ClassNotFoundException t) {
                    // In mode 1 the first missing class aborts the probe. When it is not the first
                    // name, its own name is logged first, because the outer catch names only
                    // classNames[0].
                    if (requirementMode == 1) {
                        if (i > 0) {
                            Logger.verboseIfDebugFlag(
                                    "ZjSdk",
                                    Logger.formatMessage(
                                            logTag,
                                            sdkPlatform + " - " + getDisplayName(className, alias) + " not exit"
                                    )
                            );
                        }
                        throw t;
                    } else {
                        // Mode 0 keeps a null slot so that callbacks can tell which candidates
                        // were found.
                        classes[i] = null;
                    }
                }
            }
            // Mode 0 with no class found lands here, and the outer catch reports the SDK as not
            // existing.
            if (imported == null) {
                throw new IllegalStateException();
            }
            // The display name follows the first class found, not classNames[0]; e.g. with only
            // GDTAdSdk present it is "GDTAdSdk".
            alias = getDisplayName(imported.getName(), alias);
            String version;
            if (getVersionFn != null) {
                try {
                    version = getVersionFn.apply(classes);
                } catch (Throwable t) {
                    // ZjSdkException is how a callback vetoes an SDK: it is logged as an error and
                    // the platform is not recorded. Any other throwable, such as
                    // NoClassDefFoundError from a referenced class that is absent, still counts
                    // the SDK as present with version "err".
                    if (t instanceof ZjSdkException) {
                        Logger.error(
                                "ZjSdk",
                                Logger.formatMessage(
                                        logTag,
                                        alias + " err: [" + t.getMessage() + "]"
                                )
                        );
                        return false;
                    } else {
                        version = "err";
                    }
                }
            } else {
                // Presence-only probes log "exist" as their version.
                version = "exist";
            }
            // Negative ids mark check-only probes that never enter loadedPlatforms.
            if (sdkPlatform >= 0) {
                loadedPlatforms.add(sdkPlatform);
            }
            Logger.logInfo(
                    "ZjSdk",
                    Logger.formatMessage(
                            logTag,
                            alias + ": " + version
                    )
            );
            return true;
        } catch (Throwable t) {
            // Logs through android.util.Log directly rather than Logger, naming classNames[0] or
            // the alias.
            Log.v("ZjSdk", Logger.formatMessage(logTag, getDisplayName(classNames[0], alias) + " not exist"));
            return false;
        }
    }

    /**
     * Returns the alias when one is given, otherwise the part after the last dot:
     * "com.sigmob.sdk.Sigmob" gives "Sigmob". A name with no dot is returned whole, because
     * lastIndexOf yields -1.
     */
    public static String getDisplayName(String name, String alias) {
        return (alias == null) ?
                name.substring(name.lastIndexOf(".") + 1) :
                alias;
    }

    public boolean isCtSdk() {
        return ctSdkDetected;
    }

    public boolean isX5Initialized() {
        return x5Initialized;
    }

    public boolean isJxAvailable() {
        return jxAdAvailable;
    }

    /**
     * A mapped id is refused first, even if it was also loaded; otherwise only loaded ids pass,
     * and both refusals log the same warning. Before initSdks both sets are empty, so every id is
     * refused. For example, with mappedPlatforms {3} and loadedPlatforms {0, 3, 11}, 3 gives false
     * and 11 gives true.
     */
    public boolean isPlatformSupported(Integer platform) {
        try {
            if (mappedPlatforms.contains(platform))
                return false;
            else if (loadedPlatforms.contains(platform))
                return true;
        } catch (Throwable t) {
            // ignored
        }
        Logger.logWarn("ZjSdk", Logger.formatMessage(logTag, platform + " not support"));
        return false;
    }

    /**
     * Narrows loadedPlatforms to the ids also present in platformList, then re-adds
     * alwaysSupported so those stay loaded whatever the list says. For example, loaded {0, 3, 4,
     * 11} and a list [3, 10] leave {0, 3, 11}; ids that are in the list but were never loaded,
     * like 10, are not added.
     */
    public void update(ArrayList<Integer> platformList) {
        ArrayList<Integer> requestolist = new ArrayList<>();
        for (Integer platform : loadedPlatforms) {
            // platformList is dereferenced for each non-null loaded id, so a null list throws
            // NullPointerException before the set is cleared, leaving loadedPlatforms unchanged.
            if ((platform != null) && platformList.contains(platform))
                requestolist.add(platform);
        }
        requestolist.addAll(alwaysSupported);
        loadedPlatforms.clear();
        loadedPlatforms.addAll(requestolist);
    }
}
