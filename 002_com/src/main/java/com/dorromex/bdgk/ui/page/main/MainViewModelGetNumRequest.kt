/*
 * Wraps one form POST in a cold flow, so getNum3 moves to Loading before the request is sent, then
 * to Success with the parsed result or to Error with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.main

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Requests the question/answer count and publishes the state to getNum3
internal class MainViewModelGetNumRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps the last value for a repeated key.
        val param = RxHttp.postForm("/api/Question_answer/getQuestionAnswerNum").addAll(params.toMap())
        val await = param.toParser(GetNumParser())
        // The await runs inside the flow block, so the request starts only after onStart and its
        // exceptions reach catch.
        flow {
            emit(await.await())
        }.onStart { model.getNum3.value = StateData.Loading }
            .catch { e ->
                val msg = e.msg
                val code = e.code
                // catch only sees upstream failures; an exception thrown inside collect would
                // escape invoke.
                model.getNum3.value = StateData.Error(code, msg)
            }
            .collect { model.getNum3.postValue(StateData.Success(it)) }
    }
}
