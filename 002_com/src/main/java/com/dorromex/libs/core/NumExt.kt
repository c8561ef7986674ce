package com.dorromex.libs.core

/** [num] as text, or "[max]+" above [max]; null counts as 0. */
fun formatMaxNum(num: Int?, max: Int): String = if ((num ?: 0) > max) "$max+" else "${num ?: 0}"

/**
 * A separate JVM name keeps this apart from the top-level function of the same signature; e.g. 120
 * with max 99 gives "99+".
 */
@JvmName("formatMaxNumOf")
fun Int?.formatMaxNum(max: Int): String = formatMaxNum(this, max)
