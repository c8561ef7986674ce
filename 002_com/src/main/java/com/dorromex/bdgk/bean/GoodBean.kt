/*
 * Immutable record of one goods item; every field except goods_id is a String, including price,
 * stock and quantities.
 */
package com.dorromex.bdgk.bean

data class GoodBean(val content: String,
                    val exchange_quantity:String,
                    val gold_coins: String,
                    val goods_id: Int,
                    val goods_name: String,
                    val goods_picture: String,
                    val goods_price: String,
                    val stock: String)
