/*
 * Does nothing with the error code and message it receives.
 */
package com.dorromex.bdgk.ui.page.learningCenter

internal object LearningCenterFragmentIgnoreHiddenError : (String, String) -> Unit {
  override fun invoke(code: String, msg: String) {
    // Errors are ignored here.
  }
}
