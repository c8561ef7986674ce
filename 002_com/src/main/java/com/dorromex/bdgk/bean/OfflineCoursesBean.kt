/*
 * Holds one course's image string and id, which default to an empty string and zero.
 */
package com.dorromex.bdgk.bean

data class OfflineCoursesBean(
        var course_image:String = "",
        var id :Int = 0
)
