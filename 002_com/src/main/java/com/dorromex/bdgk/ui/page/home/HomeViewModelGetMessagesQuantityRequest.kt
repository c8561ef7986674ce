/*
 * Posts the params as form fields to api/Index/messagesQuantity and parses the reply into
 * MessagesQuantityBean. The call runs inside a cold flow collected in the caller's coroutine.
 * Before the call, getMessagesQuantityData is set to Loading; it then becomes Success with the
 * bean, or Error built from the failure's code and msg.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.MessagesQuantityBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Loads the message counts and publishes the request state into getMessagesQuantityData.
internal class HomeViewModelGetMessagesQuantityRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: HomeViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/Index/messagesQuantity")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<MessagesQuantityBean>() {})
        flow { emit(await.await()) }
                .onStart { model.getMessagesQuantityData.value = StateData.Loading }
                .catch { model.getMessagesQuantityData.value = StateData.Error(it.code, it.msg) }
                .collect {
                    model.getMessagesQuantityData.value = StateData.Success(it)
                }
    }
}
