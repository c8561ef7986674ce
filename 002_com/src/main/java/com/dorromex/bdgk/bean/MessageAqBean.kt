/*
 * Read-only message record: no property has a default, so every field, including question_id, must
 * be supplied at construction.
 */
package com.dorromex.bdgk.bean

data class MessageAqBean(
        val answer_type: String,
        val avatar: String,
        val content: String,
        val createtime: String,
        val head_portrait: String,
        val id: Int,
        val nickname: String,
        val teacher_id: Int,
        val user_id: Int,
        val question_id: String
)
