/*
 * Extends LitePalSupport, giving instances LitePal's save and delete operations.
 */
package com.dorromex.bdgk.bean

import org.litepal.crud.LitePalSupport

data class HomeListBean(
  val category_name: String, val ids: Int,
  val icon_url: String
) : LitePalSupport()
