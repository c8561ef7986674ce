/*
 * Shows a fixed layout that takes no data and wires no buttons or callbacks, so all of its content
 * comes from the layout resource.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogExchangeEBooksSuccessBinding
import com.lxj.xpopup.core.CenterPopupView

class ExchangeEBooksSuccessDialog(
    context: Context,
) : CenterPopupView(context) {

    private lateinit var binding: DialogExchangeEBooksSuccessBinding

    override fun onCreate() {
        super.onCreate()

        // The binding is created, but no view in it is read or set.
        binding = DialogExchangeEBooksSuccessBinding.bind(contentView)

    }

    override fun getImplLayoutId(): Int = R.layout.dialog_exchange_e_books_success

}
