/*
 * Immutable pair of integers, day_status and time_limit, compared by value.
 */
package com.dorromex.bdgk.bean

data class HomeTime(val day_status: Int, val time_limit: Int)
