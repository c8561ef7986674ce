/*
 * Stores one running total of watched seconds in MMKV as a string of the form userId-seconds, so a
 * total saved under another user reads as 0.
 */
package com.dorromex.bdgk.utils

import com.blankj.utilcode.util.LogUtils
import com.dorromex.libs.core.mmkv

object CourseStudyTimesUtils {

    fun saveTimes(second: Int) {
        val times = this.times
        LogUtils.e("观看时间: $times")
        // For example, a stored "7-30" for user 7 plus 15 seconds becomes "7-45".
        mmkv().putString("courseStudyTimes",  "${AccountUtils.getUser()?.user_id}-${times + second}")
    }

    val times: Int
        get() {
            val str = mmkv().getString("courseStudyTimes","")
            if (!str.isNullOrEmpty()) {
                val all = str.split("-")
                if (AccountUtils.getUser()?.user_id.toString() == all[0]){
                    return all[1].toIntOrNull() ?: 0
                }
            }
            return 0
        }

    fun clearTimes() {
        mmkv().putString("courseStudyTimes", "${AccountUtils.getUser()?.user_id}-0")
    }
}
