/*
 * Holds one bookshelf entry pairing book_id with user_id; every property has a default.
 */
package com.dorromex.bdgk.bean

data class BookshelfBean(
    var book_cover: String = "",
    var book_id: Int = 0,
    var book_name: String = "",
    var id: Int = 0,
    var user_id: Int = 0
)
