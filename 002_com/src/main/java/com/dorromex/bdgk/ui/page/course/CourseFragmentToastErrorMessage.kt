/*
 * Shows only the error message as a toast and ignores the code.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.libs.utils.toast

internal object CourseFragmentToastErrorMessage : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        toast(msg)
    }
}
