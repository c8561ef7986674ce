/*
 * Shows a centered popup from the dialog_sign layout and writes num into tvNum exactly as given.
 * The close icon only dismisses, while OK dismisses and then runs onOk.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogSignBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

/**
 * 签到 弹窗
 */
class SignDialog(
    context: Context,
    private val num: String,
    private val onOk: () -> Unit,
) : CenterPopupView(context) {

    private lateinit var binding: DialogSignBinding


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sign
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogSignBinding.bind(contentView)
        binding.tvNum.text = num

        binding.ivClose.clickWithTrigger {
            dismiss()
        }
        binding.tvOk.clickWithTrigger {
            // onOk runs only from this button and never on close, and always after dismiss() has
            // been called.
            dismiss()
            onOk()
        }
    }
}
