/*
 * Posts the caller's params to the message-count endpoint and parses the reply as a
 * MessagesQuantityBean. The request's progress is mirrored in the model's getMessagesQuantityData:
 * Loading on start, Error with a code and message on failure, and Success with the parsed bean
 * otherwise.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.MessagesQuantityBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Coroutine body that requests the message count and publishes its state.
internal class CourseViewModelGetMessagesQuantityRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: CourseViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/Index/messagesQuantity")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<MessagesQuantityBean>() {})
        flow {
            // The request is awaited inside the flow, so a failure throws here and reaches the
            // catch stage below.
            emit(await.await())
        }
            .onStart {
                model.getMessagesQuantityData.value = StateData.Loading
            }
            .catch {
                // getMsg and getCode read the message and code from the thrown exception to build
                // the Error state.
                val msg = it.getMsg()
                val code = it.getCode()
                model.getMessagesQuantityData.value = StateData.Error(code, msg)
            }
            .collect {
                model.getMessagesQuantityData.value = StateData.Success(it)
            }
    }
}
