/*
 * Runs a login screen that signs in with a phone number and SMS code, or through WeChat. Click
 * handlers check the input and call the view model's sendSms, login or wxLogin. startObserve
 * subscribes to the three matching state streams and shows loading, toasts, a resend countdown or
 * the next page. A successful login saves the user and token, opens a basic-info page when
 * nickname or avatar is empty, posts true on "LoginSuccess" and closes. A WeChat result with no
 * mobile opens the bind-phone page instead, and every activity result is also handed to Social.
 */
package com.dorromex.bdgk.ui.page.account.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.RegexUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityPhoneLoginBinding
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoActivity
import com.dorromex.bdgk.ui.page.account.bind.BindPhoneActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.CountDownWorker
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType
import com.dorromex.social.utils.CallbackDataUtil

class PhoneLoginActivity : BaseVMActivity<PhoneLoginViewModel, ActivityPhoneLoginBinding>() {

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvDontLogin.clickWithTrigger {
            finish()
        }
        // The empty check comes before the format check so that a blank field gets its own
        // message; the request is sent only when both checks pass.
        binding.tvSendCode.clickWithTrigger {
            val mobile = binding.etMobile.text.toString().trim()
            if (mobile.isEmpty()) {
                toast("请输入手机号")
                return@clickWithTrigger
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                toast("请输入有效手机号")
                return@clickWithTrigger
            }
            // Disabled until the countdown finishes, or until a send error re-enables it.
            binding.tvSendCode.isEnabled = false
            vm.sendSms("mobile" to mobile, "event" to "mobilelogin")
        }
        // The mobile is checked the same way as for sending a code, then the code only has to be
        // non-empty, so login can be tried without tapping send first.
        binding.btnLogin.clickWithTrigger {
            val mobile = binding.etMobile.text.toString().trim()
            val code = binding.etCode.text.toString().trim()
            if (mobile.isEmpty()) {
                toast("请输入手机号")
                return@clickWithTrigger
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                toast("请输入有效手机号")
                return@clickWithTrigger
            }
            if (code.isEmpty()) {
                toast("请输入验证码")
                return@clickWithTrigger
            }
            vm.login("mobile" to mobile, "captcha" to code)
        }
        // When auth succeeds with non-null data, the id read by CallbackDataUtil.getID (default
        // "") is sent to wxLogin as unionid; null data is dropped without any message.
        binding.llWechatLogin.clickWithTrigger {
            Social.auth(this, PlatformType.WEIXIN, onSuccess = { _, data ->
                if (data != null) {
                    vm.wxLogin("unionid" to CallbackDataUtil.getID(data, ""))
                }
            }, onError = { platform, errno, errmsg ->
                toast("$platform:$errno == $errmsg")
            })
        }
    }

    override fun startObserve() {
        vm.sendSmsData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // The send button was disabled on click, so it must be re-enabled here or a failed
            // send would leave it disabled for good.
            onError = { code, msg ->
                dismissLoading()
                binding.tvSendCode.isEnabled = true
                toast(msg)
            }
            // A countdown tied to this activity shows the remaining count with an "S" suffix on
            // each tick, and on finish it enables the button again and restores its label.
            onSuccess = {
                dismissLoading()
                CountDownWorker(
                    this@PhoneLoginActivity,
                    onFinish = {
                        binding.tvSendCode.isEnabled = true
                        binding.tvSendCode.text = "获取验证码"
                    },
                    onTick = {
                        binding.tvSendCode.text = "${it}S"
                    }
                ).start()
            }
        }
        vm.loginData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // The user and token are saved before any navigation; the basic-info page is started
            // first, then "LoginSuccess" is posted and this screen finishes in every success case.
            onSuccess = {
                dismissLoading()
                AccountUtils.saveUser(it!!)
                AccountUtils.saveToken(it.token)
                if (it.nickname.isEmpty() || it.avatar.isEmpty()) {
                    val context: Context = this@PhoneLoginActivity
                    val intent = Intent(context, BasicUserInfoActivity::class.java).fillIntentArguments()
                    // The context is this activity, which is an AppCompatActivity, so the NEW_TASK
                    // flag is not added on this path.
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
                LiveEventBus.get<Any>("LoginSuccess").post(true)
                finish()
            }
        }
        vm.wxLoginData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                if (it?.mobile.isNullOrEmpty()) {
                    // No bound phone number yet: go bind one with the WeChat profile
                    val context: Context = this@PhoneLoginActivity
                    val intent = Intent(context, BindPhoneActivity::class.java).fillIntentArguments(
                        "unionid" to it?.unionid,
                        "nickname" to it?.nickname,
                        "avatar" to it?.avatar
                    )
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } else {
                    // This branch repeats the phone-login success steps: save, an optional
                    // basic-info page, broadcast, finish.
                    AccountUtils.saveUser(it!!)
                    AccountUtils.saveToken(it.token)
                    if (it.nickname.isEmpty() || it.avatar.isEmpty()) {
                        val context: Context = this@PhoneLoginActivity
                        val intent = Intent(context, BasicUserInfoActivity::class.java).fillIntentArguments()
                        if (context !is AppCompatActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                    LiveEventBus.get<Any>("LoginSuccess").post(true)
                    finish()
                }
            }
        }
    }

    /**
     * super runs first, then the same result is passed to Social unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Social.onActivityResult(requestCode, resultCode, data)
    }
}
