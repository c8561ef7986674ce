/*
 * Immutable record of a count and Item0 list; count is stored apart from list size.
 */
package com.dorromex.bdgk.bean

data class ScBean(
    val count: Int,
    val list: List<Item0>
)
