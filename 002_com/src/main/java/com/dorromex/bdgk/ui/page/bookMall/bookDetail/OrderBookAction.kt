/*
 * Decides whether an exchange order can be placed: too few gold coins shows an error dialog that
 * links to the coins page, and otherwise addBookOrder is called for the book.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.BookDetailBean
import com.dorromex.bdgk.ui.dialog.ExchangeEBooksErrorDialog
import com.lxj.xpopup.XPopup

/**
 * 下单逻辑
 */
internal class OrderBookAction(private val activity: BookDetailActivity) : (BookDetailBean) -> Unit {
    override fun invoke(it: BookDetailBean) {
        // Equal amounts still pass: a cost of 50 with 50 coins places the order, while 49 coins
        // shows the dialog.
        if (it.goldcoin_amount > it.user_gold_coins) {
            // 金币不足时提示并引导跳转金币页
            XPopup.Builder(activity)
                .asCustom(ExchangeEBooksErrorDialog(activity, GoldCoinsAction(activity)))
                .show()
            return
        }
        activity.vm.addBookOrder("book_id" to it.id)
    }
}
