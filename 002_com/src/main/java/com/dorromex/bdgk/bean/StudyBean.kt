package com.dorromex.bdgk.bean

/**
 * 个人中心--学习统计
 */
data class StudyBean(
    val date: String,
    val learning_duration: Int,
    val week: String
)
