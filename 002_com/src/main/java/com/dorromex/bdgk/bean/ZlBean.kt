/*
 * Immutable record of content with PDF name, URL, page index and weigh.
 */
package com.dorromex.bdgk.bean

data class ZlBean(
    val command_id: Int,
    val content: String,
    val id: Int,
    val pdf_url: String,
    val pageIndex: Int,
    val pdf_name: String,
    val weigh: Int
)
