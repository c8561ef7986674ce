/*
 * Holds one material's order details plus an optional delivery address; every field has a default,
 * so an instance can be built with no arguments.
 */
package com.dorromex.bdgk.bean

data class ConfirmFictitiousMaterialOrderBean(
    var bind: Int = 0,
    var id: Int = 0,
    var institution_id: Int = 0,
    var institution_name: String = "",
    var inventory: Int = 0,
    var is_free: Int = 0,
    var material_cover: String = "",
    var material_name: String = "",
    var material_type: Int = 0,
    var price: String = "",
    var user_address: UserAddress? = null
) {
    /**
     * The delivery address for the order; the parent leaves user_address null when there is none.
     */
    data class UserAddress(
        var address: String = "",
        var address_id: Int = 0,
        var area: String = "",
        var city: String = "",
        var consignee: String = "",
        var mobile: String = "",
        var province: String = ""
    )
}
