/*
 * Offers two choices for an e-book: buy it for num coins, which is enabled only when balance
 * covers the price, or open a VIP membership. Each button closes the popup before running its
 * callback.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import android.graphics.Color
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogExchangeEbookOpenVipBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

class ExChangeEBookOpenVipDialog(
    context: Context,
    private val num: Int,
    private val balance: Int,
    private val onBuy: () -> Unit,
    private val onOpen: () -> Unit,
) : CenterPopupView(context) {

    private lateinit var binding: DialogExchangeEbookOpenVipBinding

    override fun onCreate() {
        super.onCreate()

        binding = DialogExchangeEbookOpenVipBinding.bind(contentView)

        binding.btnBuyEBook.text = "${num}金币购买本书"

        // An equal balance counts as enough, e.g. balance 30 and num 30 enables buying, while
        // balance 29 disables it and greys the button.
        if (balance >= num) {
            binding.btnBuyEBook.isEnabled = true
            binding.btnBuyEBook.setTextColor(Color.parseColor("#ffffff"))
            binding.btnBuyEBook.setBackgroundResource(R.drawable.bg_25)
        } else {
            binding.btnBuyEBook.isEnabled = false
            binding.btnBuyEBook.setTextColor(Color.parseColor("#B1ACC1"))
            binding.btnBuyEBook.setBackgroundResource(R.drawable.bg_25h)
        }

        // Dismissing first means the popup is closed before onBuy runs.
        binding.btnBuyEBook.clickWithTrigger {
            dismiss()
            onBuy()
        }

        binding.btnOpenVip.clickWithTrigger {
            dismiss()
            onOpen()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_exchange_ebook_open_vip

}
