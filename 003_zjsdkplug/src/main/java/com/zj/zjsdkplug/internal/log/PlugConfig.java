/*
 * Records the plug's version and class name in the ZjSdk_Config preferences, with both keys and
 * values passed through encodeValue.
 */
package com.zj.zjsdkplug.internal.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;

public class PlugConfig {
    public static String prefsName() {
        return "ZjSdk_Config";
    }

    public static String encodeValue(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        // Each char is XORed with the key char at i mod 12, the length of ZjSdk_Config. The
        // result's bytes in the default charset are then Base64 encoded on one line. Null or empty
        // input gives "".
        char[] key = prefsName().toCharArray();
        char[] data = value.toCharArray();
        char[] encoded = new char[data.length];

        for (int i = 0; i < data.length; i++) {
            encoded[i] = (char) (data[i] ^ key[i % key.length]);
        }

        return Base64.encodeToString(new String(encoded).getBytes(), Base64.NO_WRAP);
    }

    public static void savePlugInfo(int ver, String clsName) {
        Context context = AppSettingsHolder.ContextProvider.getContext();
        SharedPreferences prefs = context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes the file in the background.
        prefs.edit()
                .putString(encodeValue("plug_ver"), encodeValue(String.valueOf(ver)))
                .putString(encodeValue("plug_name"), encodeValue(clsName))
                .apply();
    }
}
