/*
 * Shows a fixed layout with two exits: the OK button closes the popup and then runs makeMoney,
 * while the close icon only dismisses it without any callback.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogExchangeEBooksErrorBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

class ExchangeEBooksErrorDialog(
    context: Context,
    private val makeMoney: () -> Unit
) : CenterPopupView(context) {

    private lateinit var binding: DialogExchangeEBooksErrorBinding

    override fun onCreate() {
        super.onCreate()

        binding = DialogExchangeEBooksErrorBinding.bind(contentView)

        binding.ivClose.clickWithTrigger {
            dismiss()
        }

        // Dismiss is requested before the callback, as in the other exchange dialogs.
        binding.btnOk.clickWithTrigger {
            dismiss()
            makeMoney()
        }

    }

    override fun getImplLayoutId(): Int = R.layout.dialog_exchange_e_books_error

}
