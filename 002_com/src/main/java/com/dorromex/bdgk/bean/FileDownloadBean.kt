/*
 * Holds a file's type, URL and title, each defaulting to empty.
 */
package com.dorromex.bdgk.bean

data class FileDownloadBean(
        var file_type:String = "",
        var file_url:String = "",
        var title:String ="" )
