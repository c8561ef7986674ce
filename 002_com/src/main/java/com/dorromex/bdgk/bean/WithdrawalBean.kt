/*
 * Immutable record of a binding flag, string money amounts and a nickname.
 */
package com.dorromex.bdgk.bean

data class WithdrawalBean(
    val is_bind: Int,
    val limit_money: String,
    val money: String,
    val wechat_nickname: String
)
