/*
 * Holds one user's account record as mutable properties, each defaulting to an empty string or
 * zero, so an instance can be created without arguments and filled in later.
 */
package com.dorromex.bdgk.bean

data class UserBean(
    var avatar: String = "",
    var createtime: Int = 0,
    var expiration_time: Int = 0,
    var expires_in: Int = 0,
    var expiretime: Int = 0,
    var firstlogin: Int = 0,
    var gold_coins: Int = 0,
    var id: Int = 0,
    var learning_duration: Int = 0,
    var member_price: Int = 0,
    var member_status: Int = 0,
    var mobile: String = "",
    var money: Int = 0,
    var nickname: String = "",
    var token: String = "",
    var user_id: Int = 0,
    var username: String = "",
    var unionid:String = ""
)
