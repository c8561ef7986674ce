/*
 * Opens the VIP page for a result, and VipResultHandler reloads the book detail when it returns.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.ui.page.mine.VipActivity

/**
 * VIP 查看全文逻辑
 */
internal class BookDetailActivityOpenVip(private val activity: BookDetailActivity) : () -> Unit {
    override fun invoke() {
        // No extra arguments are sent to the VIP page.
        val pairs = arrayOf<Pair<String, Any?>>()
        activity.startForResult(VipActivity::class, VipResultIntentFiller(pairs), VipResultHandler(activity))
    }
}
