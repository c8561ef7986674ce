/*
 * Code-and-message callback with an empty body; invoking it does nothing.
 */
package com.dorromex.bdgk.ui.page.main

internal object MainActivityIgnoreHomeLoginPopConfigError : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {

    }
}
