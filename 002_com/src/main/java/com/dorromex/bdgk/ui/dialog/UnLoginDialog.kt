/*
 * Shows a centered popup from the dialog_un_login layout that offers two choices. btnLogin
 * dismisses and then calls onLogin, while tvCancel stores true under "NoShowUnLoginDialog" in MMKV
 * before dismissing.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogUnLoginBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.mmkv
import com.lxj.xpopup.core.CenterPopupView

class UnLoginDialog(
    context: Context,
    private val onLogin: () -> Unit
) : CenterPopupView(context) {

    private lateinit var binding: DialogUnLoginBinding

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_un_login
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogUnLoginBinding.bind(contentView)

        binding.btnLogin.clickWithTrigger {
            dismiss()
            onLogin()
        }
        binding.tvCancel.clickWithTrigger {
            // 以后不再提示
            mmkv().putBoolean("NoShowUnLoginDialog", true)
            dismiss()
        }
    }
}
