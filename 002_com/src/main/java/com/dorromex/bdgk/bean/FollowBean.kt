/*
 * Immutable record of one entry with ten fields; every value, including prices and counts, is held
 * as text.
 */
package com.dorromex.bdgk.bean

data class FollowBean(
    val class_hour: String,
    val course_id: String,
    val course_image: String,
    val course_name: String,
    val is_free: String,
    val learn_quantity: String,
    val learn_state: String,
    val member_price: String,
    val member_status: String,
    val price: String
)
