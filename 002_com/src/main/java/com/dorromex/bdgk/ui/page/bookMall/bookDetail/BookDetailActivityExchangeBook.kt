/*
 * Opens the exchange dialog for the current book and gives it an OrderBookAction, which decides
 * whether the order can be placed.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.ui.dialog.ExchangeEBooksDialog
import com.lxj.xpopup.XPopup

/**
 * 兑换逻辑
 */
internal class BookDetailActivityExchangeBook(private val activity: BookDetailActivity) : () -> Unit {
    override fun invoke() {
        XPopup.Builder(activity).run {
            // bookDetail must already be loaded, because the !! throws if it is still null.
            asCustom(ExchangeEBooksDialog(activity, activity.bookDetail!!, OrderBookAction(activity))).show()
        }
    }
}
