package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogChatgptAlertBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shown when the AI questions are used up: ok runs [onOk] (open VIP), close only closes.
 */
class ChatGptAlertDialog(
    context: Context,
    private val onOk: () -> Unit
) : CenterPopupView(context) {

    private lateinit var binding: DialogChatgptAlertBinding

    override fun onCreate() {
        super.onCreate()
        // The binding is taken from contentView, so it is available only after super.onCreate().
        binding = DialogChatgptAlertBinding.bind(contentView)
        binding.tvClose.clickWithTrigger { dismiss() }
        binding.tvOk.clickWithTrigger {
            // The dialog closes before onOk, so the callback can open another screen.
            dismiss()
            onOk()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_chatgpt_alert
}
