package com.zj.zjsdkplug.internal.platform;

import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ZjSdkException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Finds out which third-party ad SDKs are on the classpath, logs their versions and records the
 * platform numbers that may be used for ad requests.
 */
public class SdkVersionChecker {

    public static final String logTag = "SF";

    public boolean ctSdkDetected;
    public boolean jxAdAvailable;
    public boolean x5Initialized;

    /**
     * Platforms whose SDK classes were found, plus alwaysSupported; update() narrows this set to
     * what a server list allows.
     */
    public final HashSet<Integer> loadedPlatforms = new HashSet<>();
    public final HashSet<Integer> alwaysSupported = new HashSet<>(
            Arrays.asList(
                    0,
                    11
            )
    );
    /**
     * Filled from ZjSdk.getPlats(); a number in this set makes isPlatformSupported return false
     * even if its SDK was found.
     */
    public final HashSet<Integer> mappedPlatforms = new HashSet<>();

    public SdkVersionChecker() {
    }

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
     * Call once at startup; every check adds to the sets and nothing is cleared, so calling it
     * again only repeats the logging.
     */
    public void initSdks() {

        // Print SDK version
        Logger.logInfo("ZjSdk", Logger.formatMessage(logTag, "SDK-Version = " + ZjSdk.getSdkVersion(null)));

        // Added before any class check, so platforms 0 and 11 count as loaded even when no SDK is
        // present.
        loadedPlatforms.addAll(alwaysSupported);
        // getPlats() results are translated into other platform numbers; for example, 1 becomes 2
        // and 3 becomes 1. Values outside 1 to 6 are ignored, and any failure here is ignored too.
        try {
            List<Integer> platformList = ZjSdk.getPlats();
            if (platformList != null) {
                for (Integer platform : platformList) {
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

        // The probes of the networks left out of this build (README) are taken out; only those
        // that need no network SDK class to compile stay.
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

        Functions.RuntimeFunction<Class<?>[], String> wechatInitVersionFn = new Functions.RuntimeFunction<Class<?>[], String>() {
            @Override
            public String apply(Class<?>[] classes) {
                // "EMPTY" is reported when the field can't be read by reflection; the class itself
                // was already found.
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

        checkSdkClasses(
                new String[]{"com.tencent.mm.opensdk.constants.Build"},
                0,
                -1,
                "mm.opensdk",
                wechatInitVersionFn
        );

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
    }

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
        try {
            Class<?> imported = null;
            Class<?>[] classes = new Class<?>[classNames.length];
            for (int i = 0; i < classNames.length; ++i) {
                String className = classNames[i];
                try {
                    // initialize=false loads the class without running its static initializers, so
                    // checking for an SDK doesn't start it.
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
                    if (requirementMode == 1) {
                        // A missing first class is logged only by the outer catch, so the same
                        // absence isn't logged twice.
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
                        classes[i] = null;
                    }
                }
            }
            // In mode 0 this is reached only if none of the listed classes exist; the exception
            // sends control to the "not exist" branch.
            if (imported == null) {
                throw new IllegalStateException();
            }
            alias = getDisplayName(imported.getName(), alias);
            String version;
            if (getVersionFn != null) {
                try {
                    version = getVersionFn.apply(classes);
                } catch (Throwable t) {
                    // Only ZjSdkException marks the SDK as unusable. Any other failure while
                    // reading the version is logged as "err", and the platform is still added.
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
                version = "exist";
            }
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
            Log.v("ZjSdk", Logger.formatMessage(logTag, getDisplayName(classNames[0], alias) + " not exist"));
            return false;
        }
    }

    /**
     * With no alias, the simple class name is used, for example "com.sigmob.sdk.Sigmob" becomes
     * "Sigmob".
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
     * A platform in mappedPlatforms is refused even if it was loaded. An unknown platform logs
     * "not support" and returns false.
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
     * Keeps only the loaded platforms that appear in platformList, then adds 0 and 11 back.
     * Platforms removed here can't come back without another initSdks(). platformList must not be
     * null.
     */
    public void update(ArrayList<Integer> platformList) {
        ArrayList<Integer> requestolist = new ArrayList<>();
        for (Integer platform : loadedPlatforms) {
            if ((platform != null) && platformList.contains(platform))
                requestolist.add(platform);
        }
        requestolist.addAll(alwaysSupported);
        loadedPlatforms.clear();
        loadedPlatforms.addAll(requestolist);
    }
}
