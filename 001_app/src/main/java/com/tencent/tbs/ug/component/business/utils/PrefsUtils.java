package com.tencent.tbs.ug.component.business.utils;

import android.content.SharedPreferences;

/**
 * Preference writes of the component.
 */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    /** Writes the editor's changes in the background. */
    public static void apply(SharedPreferences.Editor editor) {
        // apply returns at once and reports no failure, unlike commit.
        editor.apply();
    }
}
