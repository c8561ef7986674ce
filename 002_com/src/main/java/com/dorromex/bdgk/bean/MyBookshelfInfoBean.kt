/*
 * Holds three mutable bookshelf counters, each zero unless a value is supplied.
 */
package com.dorromex.bdgk.bean

data class MyBookshelfInfoBean(
        var book_num:Int = 0,
        var collection_num: Int = 0,
        var learning_duration: Int = 0
)
