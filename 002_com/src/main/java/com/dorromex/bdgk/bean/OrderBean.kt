/*
 * Holds one course order's identifiers, display text and payment amounts as an immutable value.
 */
package com.dorromex.bdgk.bean

data class OrderBean(
    val course_id: Int,
    val course_image: String,
    val course_name: String,
    val institution_name: String,
    val institution_id: Int,
    val order_id: String,
    val price: String,
    val real_pay_amount: String
)
