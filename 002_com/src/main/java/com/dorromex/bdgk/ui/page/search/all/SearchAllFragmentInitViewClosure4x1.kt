package com.dorromex.bdgk.ui.page.search.all

internal class SearchAllFragmentInitViewClosure4x1(private val fragment: SearchAllFragment) : () -> Unit {
  override fun invoke() {
    // The VIP screen opens only through the login check.
    fragment.isLogin(SearchAllVipLoginAction(fragment))
  }
}
