/*
 * Opens the VIP flow behind the fragment's login check, passing SearchAllVipLoginAction to run.
 */
package com.dorromex.bdgk.ui.page.search.all

internal class SearchAllFragmentOpenVip(private val fragment: SearchAllFragment) : () -> Unit {
  override fun invoke() {
    fragment.isLogin(SearchAllVipLoginAction(fragment))
  }
}
