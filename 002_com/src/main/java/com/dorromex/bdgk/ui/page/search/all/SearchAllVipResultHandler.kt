/*
 * Ignores the result code and intent, resets the fragment to page 1 and reruns searchAll with its
 * current keywords.
 */
package com.dorromex.bdgk.ui.page.search.all

import android.content.Intent

class SearchAllVipResultHandler(private val fragment: SearchAllFragment) : (Int, Intent?) -> Unit {
  override fun invoke(resultCode: Int, intent: Intent?) {
    fragment.page = 1
    fragment.vm.searchAll(
      "keyword" to fragment.keywords
    )
  }
}
