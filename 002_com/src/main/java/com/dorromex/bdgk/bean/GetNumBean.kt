/*
 * Wraps one integer count, and the count can be changed after construction.
 */
package com.dorromex.bdgk.bean

data class GetNumBean(
    var num:Int
)
