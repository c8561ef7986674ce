/*
 * Immutable course record with purchase status and nested SuJu entries; data-class equality
 * compares the list element by element.
 */
package com.dorromex.bdgk.bean

data class QuestionDetailBean(
    val course_id: Int,
    val course_image: String,
    val course_name: String,
    val id: Int,
    val list: List<SuJu>,
    val purchase_status: Int
) {
    /**
     * One entry's author details, content and creation time.
     */
    data class SuJu(
        val answer_type: String,
        val avatar: String,
        val content: String,
        val createtime: String,
        val head_portrait: String,
        val id: Int,
        val nickname: String,
        val teacher_id: Int,
        val user_id: Int
    )
}
