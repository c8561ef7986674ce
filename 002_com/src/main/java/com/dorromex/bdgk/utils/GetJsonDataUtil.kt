/*
 * Reads a text file from the app's assets into one string. On an IOException it returns whatever
 * was read so far, possibly empty.
 */
package com.dorromex.bdgk.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class GetJsonDataUtil() {
    fun getJson(context: Context, fileName: String?): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        try {
            //获取assets资源管理器
            val assetManager = context.assets //通过管理器打开文件并读取
            // A null fileName throws from the !!, which the IOException catch doesn't handle.
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            )
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
