/*
 * Exposes build properties such as model, brand and hardware through lazily filled static fields,
 * and each read is gated by a CustomControllerManager permission name from PropertyKeys.
 * readProperty either calls a ValueProvider that reads the Build constant or takes the
 * controller-supplied value, substituting FORBIDDEN when that value is empty. Seven of the nine
 * string getters also use CacheStore under keys 2001 to 2007, with isValidCache deciding whether a
 * cached value may be reused. Display and version release are resolved fresh in each process.
 * getSdkInt supplies the API level that DeviceId uses to gate IMEI reads.
 */
package com.zj.zjsdkplug.internal.device;

import android.os.Build;
import android.text.TextUtils;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.log.StringUtils;

public class DeviceInfo {
    /**
     * Returned when reading is denied and the controller supplies nothing. isValidCache refuses to
     * reuse it, and DeviceId.isInvalid rejects the same text.
     */
    public static final String FORBIDDEN_VALUE = "FORBIDDEN";
    public static String model;
    public static String brand;
    public static String versionRelease;
    public static String manufacturer;
    public static String product;
    public static String device;
    public static String board;
    public static String hardware;
    public static String display;
    /**
     * 0 means unset, and getSdkInt keeps retrying while the value stays 0.
     */
    public static int sdkInt;

    /**
     * Synchronized on the DeviceInfo class, so the lazy fills of all synchronized getters here are
     * serialized; CacheStore calls inside also take the store's own lock.
     */
    public static synchronized String getBoard() {
        if (board == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2006);
            // A valid cached value is returned without checking the permission again, so a value
            // read while reading was allowed stays in use until the entry changes.
            if (isValidCache(cacheEntry)) {
                board = (String) cacheEntry.value;
                return board;
            }
            // The result may be FORBIDDEN or a controller value. It is cached either way with
            // expiresAt 0, and isValidCache never looks at expiry.
            board = readProperty(PropertyKeys.BOARD_PERMISSION, PropertyKeys.BOARD_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.BOARD;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2006;
            cacheEntry.value = board;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return board;
    }

    public static synchronized String getBrand() {
        if (brand == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            // Same flow as getBoard, using key 2002.
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2002);
            if (isValidCache(cacheEntry)) {
                brand = (String) cacheEntry.value;
                return brand;
            }
            brand = readProperty(PropertyKeys.BRAND_PERMISSION, PropertyKeys.BRAND_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.BRAND;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2002;
            cacheEntry.value = brand;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return brand;
    }

    public static synchronized String getDevice() {
        if (device == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            // Same flow as getBoard, using key 2005.
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2005);
            if (isValidCache(cacheEntry)) {
                device = (String) cacheEntry.value;
                return device;
            }
            device = readProperty(PropertyKeys.DEVICE_PERMISSION, PropertyKeys.DEVICE_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.DEVICE;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2005;
            cacheEntry.value = device;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return device;
    }

    public static synchronized String getDisplay() {
        if (display == null) {
            // Not stored in CacheStore, so it is re-resolved in each process and only memoized in
            // the field.
            display = readProperty(PropertyKeys.DISPLAY_PERMISSION, PropertyKeys.DISPLAY_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.DISPLAY;
                        }
                    });
        }
        return display;
    }

    public static synchronized String getHardware() {
        if (hardware == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            // Same flow as getBoard, using key 2007.
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2007);
            if (isValidCache(cacheEntry)) {
                hardware = (String) cacheEntry.value;
                return hardware;
            }
            hardware = readProperty(PropertyKeys.HARDWARE_PERMISSION, PropertyKeys.HARDWARE_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.HARDWARE;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2007;
            cacheEntry.value = hardware;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return hardware;
    }

    public static synchronized String getManufacturer() {
        if (manufacturer == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            // Same flow as getBoard, using key 2003.
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2003);
            if (isValidCache(cacheEntry)) {
                manufacturer = (String) cacheEntry.value;
                return manufacturer;
            }
            manufacturer = readProperty(PropertyKeys.MANUFACTURER_PERMISSION,
                    PropertyKeys.MANUFACTURER_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.MANUFACTURER;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2003;
            cacheEntry.value = manufacturer;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return manufacturer;
    }

    public static synchronized String getModel() {
        if (model == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            // Same flow as getBoard, using key 2001.
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2001);
            if (isValidCache(cacheEntry)) {
                model = (String) cacheEntry.value;
                return model;
            }
            model = readProperty(PropertyKeys.MODEL_PERMISSION, PropertyKeys.MODEL_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.MODEL;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2001;
            cacheEntry.value = model;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return model;
    }

    public static synchronized String getProduct() {
        if (product == null) {
            CacheStore cacheStore = CacheStore.getInstance();
            // Same flow as getBoard, using key 2004.
            CacheStore.CacheEntry cacheEntry = cacheStore.get(2004);
            if (isValidCache(cacheEntry)) {
                product = (String) cacheEntry.value;
                return product;
            }
            product = readProperty(PropertyKeys.PRODUCT_PERMISSION, PropertyKeys.PRODUCT_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.PRODUCT;
                        }
                    });
            cacheEntry = new CacheStore.CacheEntry();
            cacheEntry.key = 2004;
            cacheEntry.value = product;
            cacheEntry.expiresAt = 0L;
            cacheStore.put(cacheEntry);
        }
        return product;
    }

    public static synchronized String getVersionRelease() {
        if (versionRelease == null) {
            // Like display, this value is memoized only in the field and is never written to
            // CacheStore.
            versionRelease = readProperty(PropertyKeys.VERSION_RELEASE_PERMISSION,
                    PropertyKeys.VERSION_RELEASE_KEY,
                    new ValueProvider() {
                        @Override
                        public String getValue() {
                            return Build.VERSION.RELEASE;
                        }
                    });
        }
        return versionRelease;
    }

    public static synchronized int getSdkInt() {
        int value = 0;
        // ZjSdk.getSdkInt is preferred, and only an exception from it falls back to
        // Build.VERSION.SDK_INT. A returned 0 is stored and causes another attempt on the next
        // call.
        if (sdkInt == 0) {
            try {
                value = ZjSdk.getSdkInt();
            } catch (Throwable e) {
                value = Build.VERSION.SDK_INT;
            }
            sdkInt = value;
        }
        return sdkInt;
    }

    // reads the value itself when allowed, otherwise takes the one supplied by the controller
    public static String readProperty(String permission, String key, ValueProvider provider) {
        String value;
        // When the read is denied, an empty or null controller value becomes FORBIDDEN; for
        // example, getExtraValue("model") returning "" yields FORBIDDEN. An allowed read returns
        // the provider's value as is.
        if (CustomControllerManager.getInstance().isExtraAllowed(permission)) {
            value = provider.getValue();
        } else {
            value = CustomControllerManager.getInstance().getExtraValue(key);
            if (TextUtils.isEmpty(value)) {
                value = FORBIDDEN_VALUE;
            }
        }
        return value;
    }

    /**
     * Accepts only non-empty String values other than FORBIDDEN. Expiry is ignored, so entries
     * written with expiresAt 0 remain reusable.
     */
    public static boolean isValidCache(CacheStore.CacheEntry entry) {
        if (entry == null) {
            return false;
        }
        Object value = entry.value;
        if (!(value instanceof String)) {
            return false;
        }
        return StringUtils.isNotEmpty((String) value) && !FORBIDDEN_VALUE.equals(value);
    }

    /**
     * Defers the Build read so that it happens only when the permission allows it.
     */
    public interface ValueProvider {
        String getValue();
    }

    /**
     * Each property pairs a permission name, passed to isExtraAllowed, with a key, passed to
     * getExtraValue when the read is denied.
     */
    public static class PropertyKeys {
        public static final String MODEL_PERMISSION = "canReadModel";
        public static final String MODEL_KEY = "model";
        public static final String BRAND_PERMISSION = "canReadBrand";
        public static final String BRAND_KEY = "brand";
        public static final String VERSION_RELEASE_PERMISSION = "canReadVersionRelease";
        public static final String VERSION_RELEASE_KEY = "versionRelease";
        public static final String MANUFACTURER_PERMISSION = "canReadManufacturer";
        public static final String MANUFACTURER_KEY = "manufacturer";
        public static final String PRODUCT_PERMISSION = "canReadProduct";
        public static final String PRODUCT_KEY = "product";
        public static final String DEVICE_PERMISSION = "canReadDevice";
        public static final String DEVICE_KEY = "device";
        public static final String BOARD_PERMISSION = "canReadBoard";
        public static final String BOARD_KEY = "board";
        public static final String HARDWARE_PERMISSION = "canReadHardware";
        public static final String HARDWARE_KEY = "hardware";
        public static final String DISPLAY_PERMISSION = "canReadDisplay";
        public static final String DISPLAY_KEY = "display";
    }
}
