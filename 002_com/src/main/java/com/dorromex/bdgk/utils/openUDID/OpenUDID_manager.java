package com.dorromex.bdgk.utils.openUDID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * Keeps one device id for the app: the first sync takes the system's ANDROID_ID (or 16 random
 * hex digits when there is none) and stores it, later syncs read it back.
 */
public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String openUDID;

    /**
     * Synchronized with the early return, the id is read or made once per process; later calls do
     * nothing.
     */
    public static synchronized void sync(Context context) {
        if (openUDID != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        // A stored id wins, so the id stays the same even if ANDROID_ID changes later.
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                // toHexString drops leading zeros, so this id can have fewer than 16 digits.
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(PREF_KEY, id).apply();
        }
        openUDID = id;
    }

    public static boolean isInitialized() {
        return openUDID != null;
    }

    /**
     * Null until sync has run.
     */
    public static String getOpenUDID() {
        return openUDID;
    }
}
