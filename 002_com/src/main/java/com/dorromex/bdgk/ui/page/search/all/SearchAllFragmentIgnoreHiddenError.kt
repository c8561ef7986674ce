package com.dorromex.bdgk.ui.page.search.all

// Error callback that deliberately ignores the failure.
internal object SearchAllFragmentIgnoreHiddenError : (String, String) -> Unit {
  /**
   * Both the error code and message are dropped, so a failed call shows nothing to the user.
   */
  override fun invoke(code: String, msg: String) {

  }
}
