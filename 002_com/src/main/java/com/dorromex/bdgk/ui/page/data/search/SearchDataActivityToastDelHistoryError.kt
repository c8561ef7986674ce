/*
 * Error callback that shows only the message as a toast and ignores the code.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.libs.utils.toast

internal object SearchDataActivityToastDelHistoryError : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        msg.toast()
    }
}
