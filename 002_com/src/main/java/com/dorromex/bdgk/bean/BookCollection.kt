/*
 * Pairs a string code with an integer gold_num; both values are read-only.
 */
package com.dorromex.bdgk.bean

data class BookCollection(
        val code: String,
        val gold_num: Int
)
