/*
 * All-string immutable record; backticks let one field be named package, a Kotlin keyword.
 */
package com.dorromex.bdgk.bean

data class WxPayBean(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
