/*
 * Collects device, app and network facts for the SDK and caches them in a process-wide singleton.
 * Device and app details go into two concurrent maps, filled on the first call that finds them
 * empty. Device type, network type and network operator are memoized in fields after their first
 * lookup. The network and operator lookups first consult the host's privacy settings through
 * CustomControllerManager and the app's permission, and leave "" when either refuses.
 */
package com.zj.zjsdkplug.internal.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.store.PrefsStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo2 {
    public static final String TAG = "DIH";
    public final ConcurrentHashMap<String, Object> appInfo = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Object> deviceInfo = new ConcurrentHashMap<>();
    public String networkOperator = null;
    public String networkType = null;
    public String deviceType = null;

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, when the holder class is first used,
     * without explicit locking.
     */
    public static class InstanceHolder {
        public static final DeviceInfo2 INSTANCE = new DeviceInfo2();

        public static DeviceInfo2 getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceInfo2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public Map<String, Object> getDeviceInfo() {
        // The map is filled only when empty. ConcurrentHashMap rejects null values, so a null from
        // any lookup throws, is logged below, and leaves only the keys put so far. The map is then
        // non-empty, so later calls return that partial map until clearCache runs.
        if (deviceInfo.isEmpty()) {
            try {
                deviceInfo.put("oaid", StringUtils.encode(DeviceId.loadOaid(), false));
                deviceInfo.put("imei", StringUtils.encode(DeviceId.getImei(), false));
                deviceInfo.put("uuid_o", StringUtils.encode(PrefsStore.InstanceHolder.INSTANCE.getUuid(), true));
                deviceInfo.put("brand", DeviceInfo.getBrand());
                deviceInfo.put("model", DeviceInfo.getModel());
                deviceInfo.put("osv", DeviceInfo.getVersionRelease());
                deviceInfo.put("osc", DeviceInfo.getSdkInt());
                deviceInfo.put("vc", AppPackageInfo.getVersionCode());
                deviceInfo.put("vn", AppPackageInfo.getVersionName());
                deviceInfo.put("pn", AppPackageInfo.getPackageName());
            } catch (Throwable e) {
                Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("DIH", Log.getStackTraceString(e)));
            }
        }
        return deviceInfo;
    }

    public String getDeviceId() {
        // Picks the first non-empty id in this order: the OAID, the "imei" value already stored by
        // getDeviceInfo, the Android id, then the stored UUID. The "imei" step reads only the
        // cache, so it is skipped until getDeviceInfo has run, and when its value is usable it is
        // returned at once.
        String deviceId = DeviceId.loadOaid();
        if (TextUtils.isEmpty(deviceId)) {
            Object imei = deviceInfo.get("imei");
            if ((imei instanceof String) && StringUtils.isValid((String)imei)) {
                deviceId = (String)imei;
                return deviceId;
            }
            deviceId = DeviceId.getAndroidId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = PrefsStore.InstanceHolder.INSTANCE.getUuid();
            }
        }
        return deviceId;
    }

    public String getDeviceType() {
        // Resolved once per object. The value comes from the persistent cache when that holds a
        // valid string; otherwise it is worked out from the screen size and written back.
        if (deviceType == null) {
            // The detected type is cached under key 4001
            CacheStore.CacheEntry entry = CacheStore.InstanceHolder.INSTANCE.get(4001);
            if (entry == null || !StringUtils.isValid((String)entry.value)) {
                deviceType = "phone";
                Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
                if (context != null) {
                    try {
                        android.content.res.Configuration config = context.getResources().getConfiguration();
                        // screenLayout & 15 is the screen size class, and values 3 (large) and 4
                        // (xlarge) mean "pad"; a normal-size screen gives 2 and stays "phone".
                        if ((config.screenLayout & 15) >= 3) {
                            deviceType = "pad";
                        }
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    }
                }

                // This write also happens when no context was available, in which case the default
                // "phone" is what gets cached.
                CacheStore.CacheEntry newEntry = new CacheStore.CacheEntry();
                newEntry.key = 4001;
                newEntry.value = deviceType;
                newEntry.expiresAt = 0L;
                CacheStore.InstanceHolder.INSTANCE.put(newEntry);
            } else {
                deviceType = (String)entry.value;
            }
        }
        return deviceType;
    }

    @SuppressLint("NewApi")
    public String getNetworkType() {
        // Memoized for the object's life and not reset by clearCache. The field is set to ""
        // before any check, so a refusal, a missing permission or a failure is also remembered and
        // never retried.
        if (networkType != null) {
            return networkType;
        }
        networkType = "";
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null || !CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed()) {
            return networkType;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; without ACCESS_NETWORK_STATE the cached value
        // stays "".
        if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != 0) {
            return networkType;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            // getActiveNetwork and NetworkCapabilities need API 23, so older devices use the
            // NetworkInfo type instead.
            if (DeviceInfo.getSdkInt() >= 23) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        // Transport 1 is Wi-Fi, 0 is cellular and 3 is Ethernet, and any other
                        // transport leaves "". For cellular, the generation comes from the active
                        // NetworkInfo subtype, or is "cellular" when that info is unavailable.
                        if (capabilities.hasTransport(1)) {
                            networkType = "wifi";
                        } else if (capabilities.hasTransport(0)) {
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            if (networkInfo != null) {
                                networkType = toNetworkTypeName(networkInfo.getSubtype());
                            } else {
                                networkType = "cellular";
                            }
                        } else if (capabilities.hasTransport(3)) {
                            networkType = "ethernet";
                        }
                    }
                }
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE; other types leave "".
                    if (networkInfo.getType() == 1) {
                        networkType = "wifi";
                    } else if (networkInfo.getType() == 0) {
                        networkType = toNetworkTypeName(networkInfo.getSubtype());
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        return networkType;
    }

    public String getNetworkOperator2() {
        // Memoized like getNetworkType, so the first answer, including "", is kept.
        if (networkOperator != null) {
            return networkOperator;
        }
        networkOperator = "";
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context != null) {
            boolean allowed = CustomControllerManager.getInstance().getControllerWrapper().isNetworkStateAllowed();
            // The host setting applies on every version, while the app permission is also checked
            // only below API 29.
            if (allowed && DeviceInfo.getSdkInt() < 29) {
                allowed = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == 0;
            }
            if (allowed) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                    // The telephony service reports the registered operator as its numeric MCC
                    // plus MNC digits.
                    networkOperator = telephonyManager.getNetworkOperator();
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
        }
        return networkOperator;
    }

    public Map<String, Object> getAppInfo() {
        // Uses the same fill-once pattern as getDeviceInfo, with the same null and partial-fill
        // behavior.
        if (appInfo.isEmpty()) {
            try {
                appInfo.put("app_pkg_name", AppPackageInfo.getPackageName());
                appInfo.put("app_name", AppPackageInfo.getAppName());
                appInfo.put("app_ver", AppPackageInfo.getVersionName());
                appInfo.put("sdk_ver", ZjSdk.getSdkVersion(null));
                appInfo.put("plug_ver", AdContext.PLUGIN_VERSION);
            } catch (Throwable e) {
                Logger.logWarnDebugFlag("ZjSdk", Logger.formatMessage("DIH", Log.getStackTraceString(e)));
            }
        }
        return appInfo;
    }

    /**
     * Forces the next getDeviceInfo and getAppInfo calls to rebuild their maps; the memoized
     * device type, network type and operator fields keep their values.
     */
    public void clearCache() {
        appInfo.clear();
        deviceInfo.clear();
    }

    // Maps a mobile network subtype to its generation name
    public final String toNetworkTypeName(int type) {
        // Codes are TelephonyManager network types. 1, 2, 4, 7 and 11 are GPRS, EDGE, CDMA, 1xRTT
        // and iDEN; the 3g group covers UMTS, EVDO, the HSPA variants and eHRPD; 13 is LTE and 20
        // is NR. Any other code comes back as its decimal text, so 0 gives "0".
        if (type == 1 || type == 2 || type == 4 || type == 7 || type == 11) {
            return "2g";
        }
        if (type == 3 || type == 5 || type == 6 || type == 8 || type == 9 || type == 10 || type == 12 || type == 15 || type == 14) {
            return "3g";
        }
        if (type == 13) {
            return "4g";
        }
        if (type == 20) {
            return "5g";
        }
        return String.valueOf(type);
    }
}
