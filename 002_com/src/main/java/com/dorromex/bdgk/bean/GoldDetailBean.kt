/*
 * Immutable record that holds scalar strings plus two lists, each list built from one of its
 * nested record types.
 */
package com.dorromex.bdgk.bean

data class GoldDetailBean(
    val goldMoney: String,
    val goldTask: List<GoldTask>,
    val gold_coins: String,
    val goods_list: List<Goods>,
    val id: Int,
    val todayGold: String,
    val url:String
) {
    /**
     * Element type of goldTask; is_finish is kept as a string rather than a boolean.
     */
    data class GoldTask(
        val gold_desc: String,
        val is_finish: String,
        val task_description: String,
        val task_title: String
    )

    data class Goods(
        val gold_coins: String,
        val goods_id: Int,
        val goods_name: String,
        val goods_picture: String,
        val goods_price: String
    )
}
