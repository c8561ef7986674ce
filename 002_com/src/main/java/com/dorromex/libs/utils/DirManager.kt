package com.dorromex.libs.utils

import com.dorromex.libs.MVVMLibs
import java.io.File

/** App-private folders for temporary and downloaded files (made on first use). */
object DirManager {
    @JvmStatic
    fun getTempDir(): String = dir("temp")

    @JvmStatic
    fun getDownloadDir(): String = dir("download")

    private fun dir(name: String): String {
        // getExternalFilesDir is null when external storage is unavailable, so internal files are
        // used instead.
        val base = MVVMLibs.app.getExternalFilesDir(null) ?: MVVMLibs.app.filesDir
        return File(base, name).apply { mkdirs() }.absolutePath
    }
}
