/*
 * Immutable single-field record holding a question identifier as a String.
 */
package com.dorromex.bdgk.bean

data class QuestionBean(
    val question_id: String
)
