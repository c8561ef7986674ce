/*
 * Assembles a form POST from the given pairs with a UserBean parser, then collects a flow built
 * from the emitter. onStart sets Loading before any value arrives. catch turns a thrown error into
 * Error with its code and msg.
 */
package com.dorromex.bdgk.ui.page.account.phone

import com.dorromex.bdgk.bean.UserBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp

// Posts the third-party login form and mirrors the request state into wxLoginData.
internal class PhoneLoginViewModelWxLoginRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: PhoneLoginViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val request = RxHttp.postForm("api/User/third_party_login")
            .addAll(params.toMap())
        val await: Await<UserBean> =
            request.toParser(PhoneLoginViewModelWxLoginParser())
        flow(PhoneLoginViewModelWxLoginEmitter(await))
            .onStart { model.wxLoginData.value = StateData.Loading }
            .catch { model.wxLoginData.value = StateData.Error(it.code, it.msg) }
            .collect {
                model.wxLoginData.value = StateData.Success(it)
            }
    }
}
