package com.gallelio.util

import android.content.Context
import com.gallelio.Config

/**
 * The reader settings kept on the device.
 */
object AppUtil {
    private const val PREFS = "gallelio"
    private const val ALLOWED = "config.allowedDirection"
    private const val DIRECTION = "config.direction"

    /** The settings saved last, or null when none were. */
    @JvmStatic
    fun getSavedConfig(context: Context): Config? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A stored direction alone does not count as saved settings.
        val allowed = prefs.getString(ALLOWED, null) ?: return null
        return try {
            // A missing direction falls back to VERTICAL.
            Config().setAllowedDirection(Config.AllowedDirection.valueOf(allowed))
                .setDirection(Config.Direction.valueOf(prefs.getString(DIRECTION, Config.Direction.VERTICAL.name)!!))
        } catch (e: IllegalArgumentException) {
            // Stored names that match no enum constant read as if nothing were saved.
            null
        }
    }

    @JvmStatic
    fun saveConfig(context: Context, config: Config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(ALLOWED, config.allowedDirection.name)
            .putString(DIRECTION, config.direction.name)
            .apply()
    }
}
