// Stand-in for MMKV (com.tencent:mmkv's native library cannot load under Robolectric): a key-value store over SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/** Each put is written at once, as MMKV does; the called members only. */
class MMKV private constructor(private val prefs: SharedPreferences) {

    fun putBoolean(key: String, value: Boolean): MMKV = apply { prefs.edit().putBoolean(key, value).apply() }

    fun putString(key: String, value: String?): MMKV = apply { prefs.edit().putString(key, value).apply() }

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext ?: context
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val ctx = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(ctx.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }
}
