package com.dorromex.bdgk.bean

/**
 * 教材bean
 */
data class TeachingMaterialBean(
    var id: Int = 0,
    var is_buy: Int = 0,
    var is_free: String = "",
    var learn_quantity: Int = 0,
    var material_cover: String = "",
    var material_name: String = "",
    var material_type: Int = 0,
    var price: String = "",
    var suffix_type: String = ""
)
