/*
 * Shows a centered popup from the dialog_sign_success layout with num written verbatim into tvNum.
 * The close icon only dismisses, while btnOk dismisses first and then calls onOk.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogSignSuccessBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

class SignSuccessDialog(
    context: Context,
    private val num: String,
    private val onOk: () -> Unit,
) : CenterPopupView(context) {

    /**
     * Assigned only in onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogSignSuccessBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sign_success
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogSignSuccessBinding.bind(contentView)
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
