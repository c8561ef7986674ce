/*
 * Shows a centered VIP offer popup with the gold amount put into its text. The confirm button
 * closes the popup and then calls onConfirm, and the close icon only closes it.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogOpenVipBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class OpenVipDialog(
    context: Context,
    val vipGold: String,
    val onConfirm: () -> Unit
) : CenterPopupView(context) {

    private lateinit var binding: DialogOpenVipBinding

    override fun onCreate() {
        super.onCreate()
        binding = DialogOpenVipBinding.bind(contentView)
        // vipGold is inserted as given and is not formatted or checked.
        binding.tvVipGold.text = "立送${vipGold}金币"

        binding.btnOpenVip.clickWithTrigger {
            dismiss()
            onConfirm()
        }

        binding.ivClose.clickWithTrigger {
            dismiss()
        }

    }

    /**
     * Raises the width cap to the whole app width, so the popup can span the screen.
     */
    override fun getMaxWidth(): Int {
        return XPopupUtils.getAppWidth(context)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_open_vip
}
