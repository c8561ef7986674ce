package com.dorromex.bdgk.bean

/**
 * 培训课程详情
 */
data class TrainingCourseDetailBean(
    var content:String = "",
    var course_image:String = "",
    var course_name:String = "",
    var id:Int = 0
)
