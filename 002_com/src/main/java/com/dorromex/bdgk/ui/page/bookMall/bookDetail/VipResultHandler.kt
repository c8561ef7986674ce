/*
 * Ignores both the result code and the Intent, so every call reloads the detail for the activity's
 * id.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.content.Intent

/** 会员页返回后刷新书籍详情 */
class VipResultHandler(private val activity: BookDetailActivity) : (Int, Intent?) -> Unit {
    override fun invoke(code: Int, data: Intent?) {
        activity.vm.getBookDetail("id" to activity.id)
    }
}
