/*
 * Sends the phone-binding form and the SMS-code request, reporting each call's progress on its own
 * LiveData as Loading and then Success or Error. Both calls run in rxLifeScope.
 */
package com.dorromex.bdgk.ui.page.account.bind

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

class BindPhoneViewModel : BaseViewModel() {

    val bindPhoneData = MutableLiveData<StateData<UserBean>>()

    /**
     * Only ever holds Success(true); failures arrive through okRequest's trailing lambda with
     * message and code.
     */
    val sendSmsData = MutableLiveData<StateData<Boolean>>()


    /**
     * Each pair becomes a form field, and through toMap a duplicate key keeps its last value.
     */
    fun bindPhone(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // The request only goes out when await() runs inside the flow, so onStart posts
            // Loading first and catch turns any failure into Error.
            val await = RxHttp.postForm("api/User/perfect_info")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<UserBean>() {})
            flow { emit(await.await()) }
                .onStart { bindPhoneData.value = StateData.Loading }
                .catch { bindPhoneData.value = StateData.Error(it.code, it.msg) }
                .collect { bindPhoneData.value = StateData.Success(it) }
        }
    }

    fun sendSms(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            okRequest(
                "api/Sms/send", *params,
                onStart = {
                    sendSmsData.value = StateData.Loading
                },
                onSuccess = {
                    sendSmsData.value = StateData.Success(true)
                }
            ) { msg, code ->
                sendSmsData.value = StateData.Error(code, msg)
            }
        }
    }
}
