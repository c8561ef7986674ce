/*
 * Holds one material order's identifiers, cover, file address, suffix type and integer status as
 * plain immutable values.
 */
package com.dorromex.bdgk.bean

data class OrderBean2(
    val institution_name: String,
    val material_cover: String,
    val material_id: Int,
    val material_name: String,
    val institution_id: Int,
    val order_id: String,
    val material_url: String,
    val order_status: Int,
    val suffix_type: String
)
