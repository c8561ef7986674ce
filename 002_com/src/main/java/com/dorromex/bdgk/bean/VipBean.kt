/*
 * Immutable record of membership and offer fields; prices and times stay strings, ids and status
 * integers, with data-class equality and copy.
 */
package com.dorromex.bdgk.bean

data class VipBean(
    val Special_offer_description: String,
    val avatar: String,
    val expiration_time: String,
    val id: Int,
    val member_status: Int,
    val nickname: String,
    val send_gold: String,
    val special_offer: String,
    val vip_limit_price: String,
    val special_offer_limit_time: String,
    val introduction_privileges: String,
    val user_id: Int,
    val vip_price: String
)
