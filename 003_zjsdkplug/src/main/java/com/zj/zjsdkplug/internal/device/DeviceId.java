/*
 * Resolves IMEI, Android ID and OAID into static fields, and each one is first checked against the
 * CustomControllerManager controller wrapper. When the wrapper disallows a read, its supplied
 * value is used instead; otherwise the code tries CacheStore keys 3001 to 3003, then the platform
 * or OaidHelper, and writes the result back to the cache. OAID arrives asynchronously through a
 * callback, so loadOaid can return before the value is known. initOaid also falls back to shared
 * preferences and mirrors the chosen value into PrefsStore, while isInvalid decides which OAID
 * values count as usable.
 */
package com.zj.zjsdkplug.internal.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.SharedPrefsUtil;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.oaid.OaidHelper;
import com.zj.zjsdkplug.internal.store.PrefsStore;

public class DeviceId {
    public static String imei;
    public static String androidId;
    public static String oaid;

    public static final String DID_KEY = "DID";

    public static String getOaid() {
        return oaid;
    }

    public static String getAndroidId() {
        if (androidId == null) {
            // Emptied before the lookup, so later calls in this process return the first result,
            // even an empty one.
            androidId = "";

            CustomControllerManager.ControllerWrapper wrapper =
                    CustomControllerManager.getInstance().getControllerWrapper();

            // reading is not allowed: use the value supplied by the controller
            if (!wrapper.isAndroidIdAllowed()) {
                String id = wrapper.getAndroidId();
                androidId = (id != null) ? id : "";
                return androidId;
            }

            CacheStore cacheStore = CacheStore.getInstance();
            CacheStore.CacheEntry cacheEntry = cacheStore.get(3001);
            // The cache is honoured only while it is unexpired and non-empty.
            if (cacheEntry != null &&
                    StringUtils.isNotEmpty((String) cacheEntry.value) &&
                    cacheEntry.expiresAt > System.currentTimeMillis()) {
                androidId = (String) cacheEntry.value;
                return androidId;
            }
            Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
            if (context != null) {
                try {
                    String id = Settings.System.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    androidId = id != null ? id : "";

                    // cached for three days
                    cacheEntry = new CacheStore.CacheEntry();
                    cacheEntry.key = 3001;
                    cacheEntry.value = androidId;
                    // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms ahead of now.
                    cacheEntry.expiresAt = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000L;
                    cacheStore.put(cacheEntry);
                } catch (Throwable e) {
                    // Only a fixed message is logged, not the exception; androidId stays empty and
                    // nothing is cached.
                    Logger.logChunked("ZjSdk", Logger.formatMessage(DID_KEY, "getAndroidId error"));
                }
            }
        }
        return androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        if (imei == null) {
            CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
            // When reading is disallowed, neither the cache nor the system is consulted, and
            // nothing is cached.
            if (!wrapper.isPhoneStateAllowed()) {
                // take the supplied IMEI, or the first non-empty one of the supplied list
                String deviceId = wrapper.getImei();
                if (TextUtils.isEmpty(deviceId)) {
                    String[] devices = wrapper.getImeis();
                    if (devices != null) {
                        for (String s : devices) {
                            if (!TextUtils.isEmpty(s)) {
                                deviceId = s;
                                break;
                            }
                        }
                    }
                }
                // The result is empty if neither the single value nor any list element is
                // non-empty. For example, a list of "", null and "x" yields "x".
                imei = (deviceId != null) ? deviceId : "";
                return imei;
            }

            imei = "";
            CacheStore cacheStore = CacheStore.getInstance();
            CacheStore.CacheEntry cacheEntry = cacheStore.get(3002);
            // The cached IMEI has no expiry check and is kept while it is non-empty.
            if (cacheEntry != null && StringUtils.isNotEmpty((String) cacheEntry.value)) {
                imei = (String) cacheEntry.value;
            } else if (DeviceInfo.getSdkInt() < Build.VERSION_CODES.Q) {
                Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
                if (context != null) {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE,
                            context.getPackageName())
                            == PackageManager.PERMISSION_GRANTED) {
                        try {
                            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String deviceId = manager.getDeviceId();
                            if (StringUtils.isNotEmpty(deviceId)) {
                                imei = deviceId;
                            }
                            // An empty result is cached as well. Because the cache check rejects
                            // empty values, the next process queries again.
                            cacheEntry = new CacheStore.CacheEntry();
                            cacheEntry.key = 3002;
                            cacheEntry.value = imei;
                            cacheEntry.expiresAt = 0L;
                            cacheStore.put(cacheEntry);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }
        return imei;
    }

    public static String loadOaid() {
        // isInvalid treats null as invalid, so this block runs on first use and again whenever the
        // stored value is empty, zero-like or FORBIDDEN.
        if (isInvalid(oaid)) {
            CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
            if (!wrapper.isOaidAllowed()) {
                String id = wrapper.getOaid();
                if (!isInvalid(id)) {
                    oaid = id;
                }
                // This can return null when the wrapper's value is invalid and no value was stored
                // earlier.
                return oaid;
            }

            CacheStore cacheStore = CacheStore.getInstance();
            CacheStore.CacheEntry cacheEntry = cacheStore.get(3003);
            // isInvalid rejects non-String cache values before the cast.
            if (cacheEntry != null && cacheEntry.expiresAt > System.currentTimeMillis() && !isInvalid(cacheEntry.value)) {
                oaid = (String) cacheEntry.value;
            } else {
                try {
                    // the result arrives asynchronously and is cached for three days
                    OaidHelper.requestOaidFromApp(new OaidHelper.OaidCallback() {
                        @Override
                        public void onOaidResult(String uniqueId) {
                            // Invalid results are stored as empty. Because isInvalid rejects
                            // empty, the next loadOaid call in this process asks OaidHelper again.
                            if (isInvalid(uniqueId)) {
                                oaid = "";
                            } else {
                                oaid = uniqueId != null ? uniqueId : "";
                            }
                            CacheStore cacheStore2 = CacheStore.getInstance();
                            // Reuses the existing entry object when one is present, overwriting
                            // its fields in place before put saves the map.
                            CacheStore.CacheEntry entry = cacheStore2.get(3003);
                            if (entry == null) {
                                entry = new CacheStore.CacheEntry();
                            }
                            entry.key = 3003;
                            entry.value = oaid;
                            entry.expiresAt = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000L;
                            cacheStore2.put(entry);
                            // PrefsStore receives the raw callback value, not the normalised
                            // field.
                            PrefsStore.InstanceHolder.INSTANCE.saveOaid(uniqueId);
                        }
                    });
                } catch (Throwable ignored) {
                }
            }
        }
        return oaid;
    }

    /**
     * Stores the value without any validity check; a later loadOaid still replaces it if isInvalid
     * rejects it.
     */
    public static String setOaid(String oaidValue) {
        oaid = oaidValue;
        return oaidValue;
    }

    public static boolean isInvalidValue(Object value) {
        return isInvalid(value);
    }

    public static void initOaid(String oaidValue) {
        // Runs only while the field is null, so once loadOaid or setOaid has stored a non-null
        // value, even an empty one, this is skipped.
        if (oaid == null) {
            CustomControllerManager.ControllerWrapper wrapper = CustomControllerManager.getInstance().getControllerWrapper();
            if (!wrapper.isOaidAllowed()) {
                String id = wrapper.getOaid();
                if (!isInvalid(id)) {
                    // A valid controller value wins; otherwise the argument is kept, and a null
                    // argument becomes empty.
                    oaidValue = id;
                }
                oaid = (oaidValue != null) ? oaidValue : "";
            } else {
                CacheStore cacheStore = CacheStore.getInstance();
                CacheStore.CacheEntry cacheEntry = cacheStore.get(3003);
                // A valid, unexpired cache entry beats the argument. An invalid argument leaves
                // oaid null here, and the fallback below treats that as invalid.
                if (cacheEntry != null && cacheEntry.expiresAt > System.currentTimeMillis() && !isInvalid(cacheEntry.value)) {
                    oaid = (String) cacheEntry.value;
                } else if (!isInvalid(oaidValue)) {
                    oaid = oaidValue;
                }
            }

            // fall back to the value kept in shared preferences
            if (isInvalid(oaid)) {
                // Reads the "oaid" entry of the IPD_SHARED preferences; a missing entry gives an
                // empty string.
                String saved = SharedPrefsUtil.getStringPref(SharedPrefsUtil.getPrefs("IPD_SHARED"), "oaid", null);
                oaid = (saved != null) ? saved : "";
            }
            // Whatever value was chosen, possibly an empty one, is written to PrefsStore.
            PrefsStore.InstanceHolder.INSTANCE.saveOaid(oaid);
        }
    }

    /**
     * Null and any non-String are invalid. A string is invalid when it is empty, zero-like or
     * equal to FORBIDDEN, the same text as DeviceInfo.FORBIDDEN_VALUE.
     */
    public static boolean isInvalid(Object value) {
        if (value instanceof String) {
            String text = (String) value;
            return TextUtils.isEmpty(text) || isZeroValue(text) || "FORBIDDEN".equals(value);
        }
        return true;
    }

    // true when the value holds nothing but zeros, dashes and whitespace
    public static boolean isZeroValue(String text) {
        if (!TextUtils.isEmpty(text)) {
            // For example, "0000-0000 0000" strips to "000000000000", which matches 0+ and counts
            // as zero. "00a0" does not match, and "- -" strips to empty, which also counts.
            String cleaned = text.replaceAll("[-\\s]", "");
            return cleaned.isEmpty() || cleaned.matches("0+");
        }
        return true;
    }
}
