/*
 * Ties content and a parameter to a PDF file and page index; no property has a default.
 */
package com.dorromex.bdgk.bean

data class Cs2 (
    val content: String,
    val id: Int,
    val parameter: String,
    val parameter_id: Int,
    val pdf_url: String,
    val pageIndex: Int,
    val pdf_name: String,
    val weigh: Int,
)
