/*
 * Holds four required read-only strings; none has a default value.
 */
package com.dorromex.bdgk.bean

data class ShareBean(
        val avatar: String,
        val days: String,
        val nickname: String,
        val share_url: String
)
