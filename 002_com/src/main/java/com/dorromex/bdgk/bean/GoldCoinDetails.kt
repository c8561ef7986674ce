/*
 * Immutable nine-field record where only id and type are integers; the rest are strings.
 */
package com.dorromex.bdgk.bean

data class GoldCoinDetails(
    val after: String,
    val createtime: String,
    val description: String,
    val direction: String,
    val money: String,
    val goldcoins: String,
    val id: Int,
    val memo: String,
    val type: Int
)
