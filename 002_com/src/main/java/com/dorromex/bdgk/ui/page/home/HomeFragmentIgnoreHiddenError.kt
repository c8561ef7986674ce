/*
 * Takes an error code and message and discards both.
 */
package com.dorromex.bdgk.ui.page.home

internal object HomeFragmentIgnoreHiddenError : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {}
}
