/*
 * Holds invitation earnings, code and rules, with a replaceable ranking list of users.
 */
package com.dorromex.bdgk.bean

data class StudyPriceBean(
    val invitations_quantity: String,
    val invite_money: String,
    val invite_rules: String,
    val invite_code: String,
    val money: String,
    var rank_list: List<RankList>,
    val user_id: Int
) {
    /**
     * One ranking row; user_id here is a String, unlike the outer Int user_id.
     */
    data class RankList(
        var user_id: String,
        var amount_total: String,
        var nickname: String
    )
}
