/*
 * An error callback that toasts the message and ignores the code argument.
 */
package com.dorromex.bdgk.ui.page.search

import com.dorromex.libs.utils.toast

/**
 * 错误提示
 */
internal object SearchAllActivityToastDelHistoryError : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        toast(msg)
    }
}
