/*
 * Carries a course order's confirmation data: name and image, prices and payable amount as
 * strings, and gold coin counts and member status as integers.
 */
package com.dorromex.bdgk.bean

data class CourseConfirmOrderBean(
        var available_gold_coins: Int = 0,
        var available_gold_coins_money: String = "",
        var course_image: String = "",
        var course_name: String = "",
        var deduction_description: String = "",
        var id: Int = 0,
        var member_price: String = "",
        var member_status: Int = 0,
        var pay_amount: String = "",
        var price: String ="",
        var user_gold_coins: Int = 0
)
