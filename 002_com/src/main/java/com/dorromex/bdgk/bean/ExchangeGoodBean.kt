/*
 * Groups a gold coin value, exchange records and a goods list; no property has a default, so every
 * value must be supplied.
 */
package com.dorromex.bdgk.bean

data class ExchangeGoodBean(
        val gold_coins:String,
        val exchange_record: List<ExchangeRecord>,
        val goods_list: List<Goods>
) {
    /**
     * Record fields are var, unlike the read-only Goods fields.
     */
    data class ExchangeRecord(
            var nickname: String,
            var avatar: String,
            var goods_name: String
    )
    data class Goods(
            val gold_coins: String,
            val goods_id: String,
            val goods_name: String,
            val goods_picture: String,
            val goods_price: String
    )
}
