/*
 * Lets a user who arrived with unionid, nickname and avatar extras link a phone number to that
 * account. The send-code button validates the number and asks the view model for an SMS code; the
 * login button validates number and code and asks it to bind. Each request reports back through
 * LiveData of StateData, which startObserve routes into a ResultBuilder that shows or hides
 * loading and toasts errors. A sent code starts a countdown on the send-code button, and a
 * successful bind stores the returned user, closes the login screens and finishes.
 */
package com.dorromex.bdgk.ui.page.account.bind

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.databinding.ActivityBindPhoneBinding
import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.ui.page.account.phone.PhoneLoginActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.CountDownWorker
import com.dorromex.libs.utils.ext.getString
import com.dorromex.libs.utils.toast
import android.os.Bundle

class BindPhoneActivity : BaseVMActivity<BindPhoneViewModel, ActivityBindPhoneBinding>() {

    /**
     * The three values are read from intent extras in initIntent and passed unchanged with the
     * bind request alongside the typed mobile and code.
     */
    private var unionid = ""
    private var nickname = ""
    private var avatar = ""

    override fun initIntent() {
        unionid = intent.getString("unionid")
        nickname = intent.getString("nickname")
        avatar = intent.getString("avatar")
    }

    override fun initView(savedInstanceState: Bundle?) {

        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = ""

        binding.tvSendCode.clickWithTrigger {
            val etMobile = binding.etMobile.text.toString().trim()
            if (etMobile.isEmpty()) {
                toast("请输入手机号")
                return@clickWithTrigger
            }
            // The empty check runs first so a blank field gets its own message instead of the
            // invalid-number one.
            if (!RegexUtils.isMobileSimple(etMobile)) {
                toast("请输入有效手机号")
                return@clickWithTrigger
            }
            // Disabled before the request so repeated taps cannot send more codes; the
            // countdown's finish callback or a failed send re-enables it.
            binding.tvSendCode.isEnabled = false
            // The code is requested with event "mobilelogin"; the same typed code is later sent as
            // sms_code in bindPhone.
            vm.sendSms(
                "mobile" to etMobile,
                "event" to "mobilelogin"
            )
        }
        // Repeats the send-code validation and also requires a non-empty code, but does not check
        // that a code was ever requested.
        binding.btnLogin.clickWithTrigger {
            val etMobile = binding.etMobile.text.toString().trim()
            val etCode = binding.etCode.text.toString().trim()
            if (etMobile.isEmpty()) {
                toast("请输入手机号")
                return@clickWithTrigger
            }
            if (!RegexUtils.isMobileSimple(etMobile)) {
                toast("请输入有效手机号")
                return@clickWithTrigger
            }
            if (etCode.isEmpty()) {
                toast("请输入验证码")
                return@clickWithTrigger
            }
            vm.bindPhone(
                "unionid" to unionid,
                "mobile" to etMobile,
                "sms_code" to etCode,
                "avatar" to avatar,
                "nickname" to nickname,
            )
        }
    }

    override fun startObserve() {

        // The Boolean payload of a successful send is ignored; only the arrival of Success matters
        // here.
        val sendSmsResult = ResultBuilder<Boolean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                binding.tvSendCode.isEnabled = true
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                CountDownWorker(this@BindPhoneActivity, onTick = { sec: Int ->
                    binding.tvSendCode.text = "${sec}S"
                }) {
                    binding.tvSendCode.text = "重新获取"
                    binding.tvSendCode.isEnabled = true
                }.start()
            }
        }
        // Dispatch each state to the matching callback
        vm.sendSmsData.observe(this, Observer { state ->
            when (state) {
                is StateData.Loading -> sendSmsResult.onLoading()
                is StateData.Success -> sendSmsResult.onSuccess(state.data)
                is StateData.Error -> sendSmsResult.onError(state.code, state.msg)
            }
        })


        // The bind result carries the UserBean whose token becomes the saved session.
        val bindPhoneResult = ResultBuilder<UserBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                ActivityUtils.finishActivity(LoginActivity::class.java)
                ActivityUtils.finishActivity(PhoneLoginActivity::class.java)
                AccountUtils.saveUser(it!!)
                AccountUtils.saveToken(it.token)
                LiveEventBus.get<Any>("LoginSuccess").post(true)
                finish()
            }
        }
        vm.bindPhoneData.observe(this, Observer { state ->
            when (state) {
                is StateData.Loading -> bindPhoneResult.onLoading()
                is StateData.Success -> bindPhoneResult.onSuccess(state.data)
                is StateData.Error -> bindPhoneResult.onError(state.code, state.msg)
            }
        })

    }

    /**
     * Nothing is loaded up front; both requests start only from button taps.
     */
    override fun initData() {

    }

}
