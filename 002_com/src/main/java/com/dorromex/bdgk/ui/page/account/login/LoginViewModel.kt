/*
 * Posts a third-party login form in a lifecycle-bound coroutine and reports its progress through
 * one LiveData: Loading at start, then Success with the parsed UserBean or Error with the
 * failure's code and message.
 */
package com.dorromex.bdgk.ui.page.account.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class LoginViewModel : BaseViewModel() {
    val wxLoginData = MutableLiveData<StateData<UserBean>>()

    /**
     * If a key repeats in params, toMap keeps the last pair's value.
     */
    fun wxLogin(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/third_party_login")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<UserBean>() {})
            // Inside a flow, a failing request or parse reaches catch and becomes an Error state.
            flow { emit(await.await()) }
                .onStart { wxLoginData.value = StateData.Loading }
                .catch { wxLoginData.value = StateData.Error(it.code, it.msg) }
                .collect { wxLoginData.value = StateData.Success(it) }
        }
    }
}
