package com.dorromex.bdgk.bean

/**
 * Unlike ChallengesBean, id is an Int here and the class is not Serializable.
 */
data class ChallngeBean2(
    //审核状态
    val apply_status: Int,
    //奖励金额
    val bonus: String,
    //主键
    val id: Int,
    //课程目标表ID
    val learn_id: Int,
    //挑战目标
    val target: String,
    //用户ID
    val user_id: Int,
    //第几周
    val week: String,
)
