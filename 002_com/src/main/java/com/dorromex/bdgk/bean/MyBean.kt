/*
 * Holds an immutable user profile record with eighteen fields, none of which has a default.
 */
package com.dorromex.bdgk.bean

/**
 * Only id is an Int; every amount, time, limit and status is kept as a String, so callers must
 * parse any number they need.
 */
data class MyBean(
        val avatar: String,
        val createtime: String,
        val expiration_time: String,
        val expires_in: String,
        val expiretime: String,
        val gold_coins: String,
        val gold_money: String,
        val id: Int,
        val learning_duration: String,
        val week_limit: String,
        val member_price: String,
        val member_status: String,
        val mobile: String,
        val money: String,
        val nickname: String,
        val token: String,
        val user_id: String,
        val username: String

)
