/*
 * Posts the WeChat binding form and mirrors the request's progress into model.getData3 as
 * StateData. The await sits inside a cold flow, so onStart publishes Loading before the network
 * call, a failure becomes Error, and the parsed body becomes Success.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Coroutine body that posts the WeChat binding form and publishes loading, error and success
 * states to [WithdrawalViewModel.getData3].
 */
internal class WithdrawalViewModelBindWechatRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: WithdrawalViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val param = RxHttp.postForm("api/User/bindWechat")
            .addAll(params.toMap())
        val await = param.toParser(object : ResponseParser<Any>() {})
        flow {
            emit(await.await())
        }.onStart {
            model.getData3.value = StateData.Loading
        }.catch {
            val errorMsg = it.getMsg()
            val errorCode = it.getCode()
            model.getData3.value = StateData.Error(errorCode, errorMsg)
        }.collect {
            model.getData3.value = StateData.Success(it)
        }
    }
}
