/*
 * Groups gold, money and VIP text values with popup and sign-in fields, all mutable and defaulted,
 * so an instance can be built without arguments.
 */
package com.dorromex.bdgk.bean

data class PopUpDataBean(
    var gold_desc: GoldDesc=GoldDesc(),
    var money_desc: MoneyDesc =MoneyDesc(),
    var popUpStatus: Int = 0,
    var signInGold: String="",
    var signInStatus: String="",
    var vip_desc: VipDesc=VipDesc()
) {
    /**
     * Each nested group defaults to empty strings, so unset amounts read as empty text rather than
     * null.
     */
    data class GoldDesc(
        var gold_coins: String="",
        var gold_coins_money: String=""
    )

    data class MoneyDesc(
        var send_money: String="",
        var withdrawal_limit: String=""
    )

    data class VipDesc(
        var limit_time: String="",
        var original_cost: String="",
        var preferential_amount: String="",
        var vip_price: String=""
    )
}
