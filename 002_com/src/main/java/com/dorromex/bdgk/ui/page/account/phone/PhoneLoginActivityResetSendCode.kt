/*
 * Resets the send-code button to its enabled "重新获取" state; being a function object, it can be
 * passed wherever a callback is taken.
 */
package com.dorromex.bdgk.ui.page.account.phone

import com.dorromex.bdgk.databinding.ActivityPhoneLoginBinding

internal class PhoneLoginActivityResetSendCode(private val activity: PhoneLoginActivity) : () -> Unit {
    override fun invoke() {
        binding.tvSendCode.text = "重新获取"
        binding.tvSendCode.isEnabled = true
    }

    /**
     * Read from the activity on every access instead of being stored, so each call uses the
     * activity's current binding.
     */
    private val binding: ActivityPhoneLoginBinding get() = activity.binding
}
