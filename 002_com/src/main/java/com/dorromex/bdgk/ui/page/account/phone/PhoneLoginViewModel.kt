/*
 * Drives phone sign-in for the UI through three LiveData streams of StateData, one per request.
 * Each method launches a coroutine in rxLifeScope and posts Loading, then Success or Error, to its
 * own stream.
 */
package com.dorromex.bdgk.ui.page.account.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class PhoneLoginViewModel : BaseViewModel() {

    /**
     * Success always carries true, because the SMS response body is not kept.
     */
    val sendSmsData = MutableLiveData<StateData<Boolean>>()
    val loginData = MutableLiveData<StateData<UserBean>>()
    val wxLoginData = MutableLiveData<StateData<UserBean>>()

    /**
     * 发送短信验证码
     */
    fun sendSms(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            okRequest(
                url = "api/Sms/send",
                params = *params,
                onStart = { sendSmsData.value = StateData.Loading },
                onSuccess = { sendSmsData.value = StateData.Success(true) },
                onError = { msg, code ->
                    sendSmsData.value = StateData.Error(code, msg)
                }
            )
        }
    }

    /**
     * 手机登录
     */
    fun login(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // await() runs inside the flow, so a failed request throws upstream of catch, which
            // turns it into Error with the exception's code and msg.
            val await = RxHttp.postForm("api/User/mobilelogin")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<UserBean>() {})
            flow { emit(await.await()) }
                .onStart { loginData.value = StateData.Loading }
                .catch { loginData.value = StateData.Error(it.code, it.msg) }
                .collect { loginData.value = StateData.Success(it) }
        }
    }

    fun wxLogin(vararg params: Pair<String, Any?>) {
        // Passes the params and this view model to PhoneLoginViewModelWxLoginRequest, which runs
        // as the coroutine body.
        rxLifeScope.launch(PhoneLoginViewModelWxLoginRequest(params, this))
    }
}
