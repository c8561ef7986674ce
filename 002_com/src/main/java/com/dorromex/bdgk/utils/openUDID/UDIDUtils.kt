/*
 * Returns the OpenUDID only when the stored agreement_flag is true. Otherwise, or if the manager
 * is still not initialized after syncing, it returns an empty string.
 */
package com.dorromex.bdgk.utils.openUDID

import android.content.Context

import com.dorromex.libs.core.mmkv

object UDIDUtils {
    fun getUDID(context: Context): String {
        val flag = mmkv().getBoolean("agreement_flag", false)
        if (!flag) {
            return ""
        }
        //初始化UDID
        OpenUDID_manager.sync(context)
        var udid = if (OpenUDID_manager.isInitialized()) OpenUDID_manager.getOpenUDID() else ""
        return udid
    }
}
