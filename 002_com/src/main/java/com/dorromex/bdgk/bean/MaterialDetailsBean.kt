/*
 * Detail record for one material, with price, inventory, type and purchase fields. Every property
 * is a var with a default value, so an instance can be created with no arguments and filled in or
 * changed field by field later.
 */
package com.dorromex.bdgk.bean

data class MaterialDetailsBean(
        var bind: Int = 0,
        var content: String = "",
        var free_receive_instructions: String = "",
        var id: Int = 0,
        var inventory: Int = 0,
        var is_buy: String = "",
        var is_free: Int = 0,
        var material_cover: String = "",
        var material_description: String = "",
        var is_can_buy: Int = 0,
        var material_name: String = "",
        var material_type: Int = 0,
        var price: String = "",
        var suffix_type: String = "",
        var order_num: String = ""
)
