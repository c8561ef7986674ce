/*
 * Holds one reading record with progress counts (read_num, total_num) and rate; every property has
 * a default, so no-argument construction works.
 */
package com.dorromex.bdgk.bean

data class BookRecordBean(
    var book_cover: String = "",
    var book_id: Int = 0,
    var book_name: String = "",
    var createtime: String = "",
    var id: Int = 0,
    var rate: Double = 0.0,
    var read_num: Int = 0,
    var total_num: Int = 0,
    var user_id: Int = 0
)
