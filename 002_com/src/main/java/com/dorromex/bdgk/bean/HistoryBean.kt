/*
 * Immutable six-field record; only course_id is numeric, the rest are strings.
 */
package com.dorromex.bdgk.bean

data class HistoryBean(val class_hour: String, val course_id: Int, val course_image: String,
                       val learn_state: String, val course_name: String, val learn_quantity: String)
