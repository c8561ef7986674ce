package com.dorromex.bdgk.ui.page.learningCenter

/**
 * Error callback taking code and message; both are dropped.
 */
internal object LearningCenterFragmentInitViewClosure2x1 : (String, String) -> Unit {
  override fun invoke(code: String, msg: String) {
    // Errors are ignored here.
  }
}
