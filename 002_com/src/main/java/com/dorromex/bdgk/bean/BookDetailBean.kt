package com.dorromex.bdgk.bean

/**
 * E-book detail (api/BookList/getBookDetail). order_id 0 means not bought; member_status,
 * comment_status and user_shelf_status are 1 for yes, 0 for no.
 */
data class BookDetailBean(
    var id: Int = 0,
    var book_name: String = "",
    var book_cover: String = "",
    var book_url: String = "",
    var book_web_url: String = "",
    var author: String = "",
    var description: String = "",
    var category_id: Int = 0,
    var category_name: String = "",
    var score: String = "",
    var comment_score: String = "",
    var open_quantity: Int = 0,
    var order_id: Int = 0,
    var member_status: Int = 0,
    var comment_status: Int = 0,
    var user_shelf_status: Int = 0,
    var goldcoin_amount: Int = 0,
    var user_gold_coins: Int = 0
)
