package com.tencent.tbs.license.utils.common;

import android.content.Context;

import com.tencent.tbs.license.config.LicenseConfigStore;

import java.security.SecureRandom;

/**
 * Identifies this installation for the licence: a random non-zero id, made once and kept in the
 * product's licence settings.
 */
public final class DeviceIdentifier {

    private static final String KEY_DEVICE_ID = "aci";

    private DeviceIdentifier() {
    }

    /**
     * Synchronized so that two first calls cannot each draw a different id and store both.
     */
    public static synchronized int getDeviceCode(Context context, LicenseConfigStore store) {
        int id = store.getInt(KEY_DEVICE_ID, 0);
        if (id == 0) {
            SecureRandom random = new SecureRandom();
            // Loops until the id is neither 0, which reads back as unset, nor -1, since nextInt()
            // can return either.
            while (id == 0 || id == -1) {
                id = random.nextInt();
            }
            store.putInt(KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** The online licence names the same id its "screen". */
    public static int getScreenId(Context context, LicenseConfigStore store) {
        return getDeviceCode(context, store);
    }
}
