package com.dorromex.bdgk.bean

import java.io.Serializable

/**
 * Amounts and counts are held as strings, not numbers; Serializable lets instances be passed whole
 * between components.
 */
data class ChallengesBean(
    //获取的金额
    val amount: String,
    //审核状态
    val apply_status: Int,
    //奖励金额
    val bonus: String,
    //挑战类型
    val challenge_type: Int,
    //目标数
    val target_num: String,
    //花费金币
    val gold_coins: String,
    //主键
    val id: String,
    //提成池
    val pool: String,
    //挑战规则
    val rules: String,
    //挑战目标
    val target: String
):Serializable
