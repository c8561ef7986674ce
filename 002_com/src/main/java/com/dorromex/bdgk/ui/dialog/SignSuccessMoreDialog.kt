/*
 * Shows a centered popup from the dialog_sign_success_more layout, writing num into tvNum without
 * formatting. Closing only dismisses, and btnOk dismisses and then runs onOk, so the close icon
 * never triggers the callback.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogSignSuccessMoreBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

class SignSuccessMoreDialog(
    context: Context,
    private val num: String,
    private val onOk: () -> Unit,
) : CenterPopupView(context) {

    private lateinit var binding: DialogSignSuccessMoreBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sign_success_more
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogSignSuccessMoreBinding.bind(contentView)
        // num is a String and is shown as passed, so any formatting is up to the caller.
        binding.tvNum.text = num

        binding.ivClose.clickWithTrigger {
            dismiss()
        }
        binding.btnOk.clickWithTrigger {
            dismiss()
            onOk()
        }
    }
}
