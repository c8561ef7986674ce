/*
 * Immutable eight-field record; equals and hashCode compare every constructor field.
 */
package com.dorromex.bdgk.bean

data class Gz(val faultcode_id: Int, val id: Int, val pdf_url: String,
              val reason: String, val result: String,val pageIndex:Int, val title: String, val weigh: Int)
