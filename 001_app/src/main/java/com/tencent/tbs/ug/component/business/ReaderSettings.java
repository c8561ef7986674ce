/*
 * Process-wide wrapper around the reader_sdk_settings preferences file, opened privately with mode
 * 0. init must run first: until then prefs is null, and every get or put throws. Each put opens a
 * fresh editor and hands it to PrefsUtils.apply, so one write never carries edits from another.
 */
package com.tencent.tbs.ug.component.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tbs.ug.component.business.utils.PrefsUtils;

public class ReaderSettings {

    public static final String PREFS_NAME = "reader_sdk_settings";

    private static final ReaderSettings INSTANCE = new ReaderSettings();

    protected SharedPreferences.Editor editor;

    private SharedPreferences prefs = null;

    protected ReaderSettings() {
    }

    public static ReaderSettings getInstance() {
        return INSTANCE;
    }

    public void putString2(String key, String value) {
        PrefsUtils.apply(prefs.edit().putString(key, value));
    }

    /**
     * Same body as putString2.
     */
    public void putStringAsync(String key, String value) {
        PrefsUtils.apply(prefs.edit().putString(key, value));
    }

    public void init(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
        this.editor = prefs.edit();
    }

    public void remove2(String key) {
        PrefsUtils.apply(prefs.edit().remove(key));
    }

    public void putInt2(String key, int value) {
        PrefsUtils.apply(prefs.edit().putInt(key, value));
    }

    /**
     * Missing keys give null.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putBoolean2(String key, boolean value) {
        PrefsUtils.apply(prefs.edit().putBoolean(key, value));
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

}
