/*
 * Confirms a coin purchase of one e-book by showing the cover, title, coin price and the user's
 * coin balance from bookDetail. On confirmation it closes and passes the same bookDetail to buy,
 * while the close icon only dismisses without calling buy.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BookDetailBean
import com.dorromex.bdgk.databinding.DialogExchangeEBooksBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.lxj.xpopup.core.CenterPopupView

class ExchangeEBooksDialog(
    context: Context,
    private val bookDetail: BookDetailBean,
    private val buy: (BookDetailBean) -> Unit,
) : CenterPopupView(context) {

    private lateinit var binding: DialogExchangeEBooksBinding

    override fun onCreate() {
        super.onCreate()

        binding = DialogExchangeEBooksBinding.bind(contentView)

        binding.ivClose.clickWithTrigger {
            dismiss()
        }

        binding.rivImage.load(bookDetail.book_cover)
        binding.tvTitle.text = bookDetail.book_name
        // Price and balance are shown as plain numbers, and this dialog does not compare them with
        // each other.
        binding.tvGoldPrice.text = bookDetail.goldcoin_amount.toString()
        binding.tvMyGoldBalance.text = bookDetail.user_gold_coins.toString()

        binding.btnOk.clickWithTrigger {
            dismiss()
            buy(bookDetail)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_exchange_e_books

}
