/*
 * Posts the given key/value pairs as a form to the hidden ChatGpt endpoint and reports the outcome
 * through the view model's getHiddenChatGptData. It publishes Loading first, then either Success
 * with the parsed HiddenBean or Error built from the failure's code and msg. Callers run it as a
 * suspend function; the scope argument is not used.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.HiddenBean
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

/**
 *  描述：AI获取隐藏信息
 */
internal class LearningCenterViewModelGetHiddenChatGptDataRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: LearningCenterViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the request is prepared here; await() is called inside the flow, so onStart
        // publishes Loading before the result is awaited.
        val await = RxHttp.postForm("api/login/hiddenChatGpt")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<HiddenBean>() {})
        // The flow emits one value; catch turns an exception from await() into an Error state
        // instead of passing it to the caller.
        flow { emit(await.await()) }
            .onStart {
                model.getHiddenChatGptData.value = StateData.Loading
            }
            .catch { e ->
                e.msg.let { msg ->
                    e.code.let { code -> model.getHiddenChatGptData.value = StateData.Error(code, msg) }
                }
            }
            .collect { model.getHiddenChatGptData.value = StateData.Success(it) }
    }
}
