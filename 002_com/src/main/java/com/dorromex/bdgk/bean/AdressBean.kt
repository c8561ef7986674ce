/*
 * Serializable address record whose only mutable field is the isChoose flag; all other fields are
 * read-only strings.
 */
package com.dorromex.bdgk.bean

import java.io.Serializable

data class AdressBean(
    val address: String,
    val address_id: String,
    val area: String,
    val area_id: String,
    val city: String,
    val city_id: String,
    val consignee: String,
    val is_default: String,
    val mobile: String,
    val province: String,
    val province_id: String,
    val user_id: String,
    var isChoose: Boolean
):Serializable
