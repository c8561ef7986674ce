/*
 * Holds one bank category record as a Serializable data class, so it can be serialized whole.
 */
package com.dorromex.bdgk.bean

import java.io.Serializable

/**
 * Only isy is mutable; it defaults to 0 when omitted.
 */
data class BankList(
        val category_name: String,
        val deal: Int,
        val icon_url: String,
        val id: Int,
        val initial: String,
        val international: Int,
        val parent_id: Int,
        val recommend: Int,
        val status: Int,
        val weigh: Int,
        var isy:Int = 0):Serializable
