/*
 * Describes one download record; extending LitePalSupport lets LitePal store instances in its
 * database.
 */
package com.dorromex.bdgk.bean

import org.litepal.crud.LitePalSupport

data class DownloadBean(
        val url:String,
        val title:String,
        val path:String,
        val type:String,
        val userId:Int

):LitePalSupport()
