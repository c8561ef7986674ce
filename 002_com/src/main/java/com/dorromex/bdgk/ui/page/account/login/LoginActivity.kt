/*
 * Shows a login screen where WeChat and phone login only work after the user accepts the
 * agreements. The agreement state is kept in the type field, and both login buttons check it
 * first. On WeChat success the unionid goes to vm.wxLogin. startObserve then passes each
 * wxLoginData state to a ResultBuilder, which either sends the user to bind a phone or saves the
 * account, posts LoginSuccess and closes. A LoginSuccess event from anywhere also closes this
 * screen through the observer set up in initData.
 */
package com.dorromex.bdgk.ui.page.account.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.databinding.ActivityLoginBinding
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoActivity
import com.dorromex.bdgk.ui.page.account.bind.BindPhoneActivity
import com.dorromex.bdgk.ui.page.account.phone.PhoneLoginActivity
import com.dorromex.bdgk.ui.page.agreenment.AgreementActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType
import com.dorromex.social.utils.CallbackDataUtil

class LoginActivity : BaseVMActivity<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Agreement flag: 0 means not accepted and 1 means accepted. It starts at 0, so the user must
     * tap llAgreement before either login button does anything.
     */
    var type = 0 // 是否同意

    override fun initView(savedInstanceState: Bundle?) {
        binding.apply {
            tvDontLogin.clickWithTrigger {
                finish()
            }

            // 微信登录
            llWechatLogin.clickWithTrigger {
                // Without acceptance the click only shows a toast and returns before the WeChat
                // auth starts.
                if (type == 0) {
                    toast("请阅读并同意服务协议和隐私协议")
                    return@clickWithTrigger
                }
                Social.auth(this@LoginActivity, PlatformType.WEIXIN,
                    onSuccess = { t: PlatformType, data: MutableMap<String, String>? ->
                        data?.let {
                            // The id read from the callback map is sent as the "unionid" pair. If
                            // data is null, wxLogin is never called, so no loading state appears.
                            val id = CallbackDataUtil.getID(it, "")
                            vm.wxLogin("unionid" to id)
                        }

                    },
                    onError = { t: PlatformType, code, msg ->
                        toast("$t:$code == $msg")
                    }
                )
            }

            // 手机号登录
            tvPhoneLogin.clickWithTrigger {
                if (type == 0) {
                    toast("请阅读并同意服务协议和隐私协议")
                    return@clickWithTrigger
                }
                val context: Context = this@LoginActivity
                // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an
                // AppCompatActivity, because Android needs that flag to start an activity from a
                // non-activity context.
                val intent = Intent(context, PhoneLoginActivity::class.java).fillIntentArguments()
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }

            // 服务协议
            tvService.clickWithTrigger {
                AgreementActivity.launch(
                    this@LoginActivity,
                    "服务协议",
                    "http://app.company.example/Index/index/agreement/type/1"
                )
            }

            // 隐私协议
            tvPrivacy.clickWithTrigger {
                AgreementActivity.launch(
                    this@LoginActivity,
                    "隐私协议",
                    "http://app.company.example/Index/index/agreement/type/2"
                )
            }

            // 协议
            llAgreement.clickWithTrigger(0) {
                // Each tap flips type between 0 and 1 and swaps the checkbox image to match, so
                // the flag and the image stay in step.
                if (type == 0) {
                    type = 1
                    cbAgreement.setImageResource(R.mipmap.radio_f_s)
                } else {
                    type = 0
                    cbAgreement.setImageResource(R.mipmap.radio_f_n)
                }

            }
        }
    }

    override fun initData() {
        // Every post on "LoginSuccess" closes this screen, including the one from onSuccess below.
        // The posted Boolean itself is ignored.
        LiveEventBus.get("LoginSuccess", Boolean::class.java).observe(this) {
            finish()
        }
    }

    override fun startObserve() {

        val builder = ResultBuilder<UserBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = success@{
                dismissLoading()
                // A null user or an empty mobile means no phone is bound yet. The unionid,
                // nickname and avatar, which may be null, go to the bind-phone screen. The early
                // return skips saving and leaves this screen open until a LoginSuccess event
                // arrives.
                if (it == null || it.mobile.isNullOrEmpty()) { //未绑定手机号
                    val context: Context = this@LoginActivity
                    val intent = Intent(context, BindPhoneActivity::class.java).fillIntentArguments(
                        "unionid" to it?.unionid,
                        "nickname" to it?.nickname,
                        "avatar" to it?.avatar
                    )
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                    return@success
                }
                // The user and token are saved before the profile check, so they are stored even
                // when the basic-info screen is opened next.
                AccountUtils.saveUser(it)
                AccountUtils.saveToken(it.token)
                //判断用户是否有完善信息
                if (it.nickname.isEmpty() || it.avatar.isEmpty()) {
                    val context: Context = this@LoginActivity
                    val intent = Intent(context, BasicUserInfoActivity::class.java).fillIntentArguments()
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
                // This post also reaches this activity's own observer from initData, so the finish
                // below and that observer both try to close the screen.
                LiveEventBus.get<Any>("LoginSuccess").post(true)
                finish()
            }
        }
        // 按状态分发到对应回调
        vm.wxLoginData.observe(this) { state ->
            when (state) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(state.data)
                is StateData.Error -> builder.onError(state.code, state.msg)
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is forwarded to Social after the default handling.
        Social.onActivityResult(requestCode, resultCode, data)
    }
}
