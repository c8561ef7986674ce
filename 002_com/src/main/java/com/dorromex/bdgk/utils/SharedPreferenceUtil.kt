package com.dorromex.bdgk.utils

import android.content.Context

/**
 * Small values kept per key in the app's preferences (e-book reading marks and positions, keyed
 * by book id).
 */
object SharedPreferenceUtil {
    /**
     * All keys share this one file; renaming it loses the stored marks and positions.
     */
    private const val NAME = "SharedPreferenceUtil"

    private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun putSharedPreferencesInt(context: Context, key: String, value: Int) {
        // apply writes to disk in the background; reads right after already see the new value.
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getSharedPreferencesInt(context: Context, key: String, defValue: Int): Int =
        prefs(context).getInt(key, defValue)

    @JvmStatic
    fun getSharedPreferencesString(context: Context, key: String, defValue: String): String? =
        prefs(context).getString(key, defValue)
}
