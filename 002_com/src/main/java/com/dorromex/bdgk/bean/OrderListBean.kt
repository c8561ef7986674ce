/*
 * Holds one order row as an immutable value; here order_id is a String and real_pay_amount an Int.
 */
package com.dorromex.bdgk.bean

data class OrderListBean(
    val buy_number: Int,
    val goods_id: Int,
    val goods_img: String,
    val goods_name: String,
    val order_id: String,
    val order_sn: String,
    val order_status: Int,
    val price: String,
    val real_pay_amount: Int
)
