package com.dorromex.bdgk.bean

/**
 * 签到
 */
data class SignBean(
    val avatar: String,
    val having_count: Int,
    val id: Int,
    val nickname: String,
    val user_id: Int
)
