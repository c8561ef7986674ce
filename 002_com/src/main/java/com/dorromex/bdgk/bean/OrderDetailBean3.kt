/*
 * Holds one order's details as an immutable value: courier, material, institution, recipient
 * address and payment fields, with equality, hashCode and copy generated from all twenty-four
 * properties.
 */
package com.dorromex.bdgk.bean

/**
 * Every property is required and non-null; material_url is typed Any, so it accepts a value of any
 * type, while price and amounts stay Strings.
 */
data class OrderDetailBean3(
    val express_code: String,
    val express_name: String,
    val institution_name: String,
    val material_cover: String,
    val material_id: Int,
    val material_name: String,
    val material_type: Int,
    val institution_id: Int,
    val consignee: String,
    val service_mobile: String,
    val material_url: Any,
    val mobile: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val order_id: Int,
    val order_sn: String,
    val order_status: Int,
    val pay_time: String,
    val pay_way: Int,
    val price: String,
    val real_pay_amount: String,
    val suffix_type: String
)
