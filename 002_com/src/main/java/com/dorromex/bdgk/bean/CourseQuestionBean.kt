/*
 * Pairs one question with its answer text, both defaulting to empty strings.
 */
package com.dorromex.bdgk.bean

data class CourseQuestionBean(
    var answer: String = "",
    var question: String = ""
)
