/*
 * Immutable record pairing an answer with course details; id is a String, while course_id is an
 * Int.
 */
package com.dorromex.bdgk.bean

data class QuesitionBean(
    val answer: String,
    val course_image: String,
    val course_name: String,
    val createtime: String,
    val course_id: Int,
    val id: String
)
