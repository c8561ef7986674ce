/*
 * Holds a goods order to commit, with the item, quantity, amounts as strings, coin balance and a
 * nested delivery address.
 */
package com.dorromex.bdgk.bean

data class OrderCommitBean(
    val address_arr: AddressArr,
    val address_id: String,
    val buy_number: String,
    val goods_id: String,
    val goods_img: String,
    val goods_name: String,
    val price: String,
    val real_pay_amount: String,
    val user_gold_coins: String
) {
    /**
     * The nested delivery address repeats address_id, and each copy is stored separately as it was
     * given.
     */
    data class AddressArr(
        val address: String,
        val address_id: String,
        val area: String,
        val city: String,
        val consignee: String,
        val mobile: String,
        val province: String,
        val user_id: String
    )
}
