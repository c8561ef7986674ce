/*
 * Action run after the login check: it starts VipActivity for a result with no extra intent
 * arguments, and SearchAllVipResultHandler handles the outcome.
 */
package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.ui.page.mine.VipActivity

internal class SearchAllVipLoginAction(private val fragment: SearchAllFragment) : () -> Unit {
  override fun invoke() {
    fragment.startForResult(
      VipActivity::class,
      SearchAllVipArgsFiller(arrayOf(
      )),
      SearchAllVipResultHandler(fragment)
    )
  }
}
