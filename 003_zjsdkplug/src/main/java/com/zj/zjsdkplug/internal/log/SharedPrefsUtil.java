/*
 * Reads and writes SharedPreferences entries in an encoded form. Each key and its value, turned to
 * text, pass through StringUtils.encode and are stored as strings, and the plain key is removed in
 * the same edit. Readers try the encoded key first and otherwise fall back to a plain entry, which
 * they return and rewrite in encoded form, so old data moves over on first read. Typed getters
 * parse the decoded text and give the default on a null prefs, a missing key or a parse failure,
 * and errors from preference calls are swallowed.
 */
package com.zj.zjsdkplug.internal.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SharedPrefsUtil {
    public static void putPref(SharedPreferences prefs, String key, Object value) {
        // A null prefs or key makes this a no-op.
        if (prefs == null || key == null) {
            return;
        }

        try {
            Editor editor = prefs.edit();
            putEncodedValue(editor, key, value);
            editor.apply();
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * getPrefs may return null, which putAllPrefs then ignores.
     */
    public static void putAllByName(String name, HashMap<String, Object> map) {
        SharedPreferences prefs = getPrefs(name);
        putAllPrefs(prefs, map);
    }

    public static void putAllPrefs(SharedPreferences prefs, Map<String, Object> map) {
        // Entries with a null key are skipped; the rest go out in one apply.
        if (prefs == null || map == null || map.isEmpty()) {
            return;
        }

        try {
            Editor editor = prefs.edit();
            Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, Object> item = iterator.next();
                String key = item.getKey();
                if (key != null) {
                    Object value = item.getValue();
                    putEncodedValue(editor, key, value);
                }
            }

            editor.apply();
        } catch (Throwable t) {
            //ignore
        }
    }

    public static String getStringByName(String name, String key, String def) {
        SharedPreferences prefs = getPrefs(name);
        return getStringPref(prefs, key, def);
    }

    public static String getStringPref(SharedPreferences prefs, String key, String def) {
        if (prefs == null) {
            return def;
        }

        // An encoded value wins over any plain entry under the same key.
        String value = readEncodedValue(prefs, key);
        if (value != null) {
            return value;
        }

        try {
            if (prefs.contains(key)) {
                // Reading a plain entry of another type throws ClassCastException, caught below so
                // def is returned.
                value = prefs.getString(key, def);
                // Migrates the plain entry: putPref stores the encoded form and removes this key.
                putPref(prefs, key, value);
                return value;
            }
        } catch (Throwable t) {
            //ignore
        }

        return def;
    }

    public static int getIntPref(SharedPreferences prefs, String key, int def) {
        if (prefs == null) {
            return def;
        }

        String value = readEncodedValue(prefs, key);
        if (value != null) {
            try {
                // Text that is not a base-10 int, such as "12a", gives def.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        try {
            if (prefs.contains(key)) {
                int intValue = prefs.getInt(key, def);
                putPref(prefs, key, intValue);
                return intValue;
            }
        } catch (Throwable t) {
            //ignore
        }

        return def;
    }

    public static long getLongPref(SharedPreferences prefs, String key, long def) {
        if (prefs == null) {
            return def;
        }

        String value = readEncodedValue(prefs, key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        try {
            if (prefs.contains(key)) {
                long longValue = prefs.getLong(key, def);
                putPref(prefs, key, longValue);
                return longValue;
            }
        } catch (Throwable t) {
            //ignore
        }

        return def;
    }

    public static boolean getBooleanPref(SharedPreferences prefs, String key, boolean def) {
        if (prefs == null) {
            return def;
        }

        String value = readEncodedValue(prefs, key);
        if (value != null) {
            try {
                // parseBoolean yields true only for "true" in any letter case, so any other stored
                // text gives false rather than def.
                return Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        try {
            if (prefs.contains(key)) {
                boolean boolValue = prefs.getBoolean(key, def);
                putPref(prefs, key, boolValue);
                return boolValue;
            }
        } catch (Throwable t) {
            //ignore
        }

        return def;
    }

    public static SharedPreferences getPrefs(String name) {
        try {
            Context context = AppSettingsHolder.ContextProvider.getContext();
            // Uses the app context from AppSettingsHolder; a null context or any failure gives
            // null.
            if (context != null) {
                return context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        } catch (Throwable t) {
            //ignore
        }

        return null;
    }

    public static void putEncodedValue(Editor editor, String key, Object value) {
        // Every value is stored as a string: null becomes "" and 42 becomes "42", which is why the
        // typed getters parse.
        editor.putString(StringUtils.encode(key, false), StringUtils.encode(value != null ? String.valueOf(value) : "", false));
        editor.remove(key);
    }

    public static String readEncodedValue(SharedPreferences prefs, String key) {
        try {
            String encodedKey = StringUtils.encode(key, false);
            if (prefs.contains(encodedKey)) {
                String encodedValue = prefs.getString(encodedKey, null);
                // A stored value that fails the StringUtils.isEncoded check counts as absent, so
                // callers fall back to the plain key or def.
                if (!StringUtils.isEncoded(encodedValue)) {
                    return null;
                }

                return StringUtils.decode(encodedValue, false);
            }
        } catch (Throwable t) {
            //ignore
        }
        return null;
    }
}
