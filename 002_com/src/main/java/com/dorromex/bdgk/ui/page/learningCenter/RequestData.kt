package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.QuestionDetailBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class GetDataParser : ResponseParser<QuestionDetailBean>()

/**
 * Posts the params to the answer details endpoint and publishes loading, error and result states to getData.
 */
internal suspend fun AnsweringQuestion2ViewModel.requestData(vararg params: Pair<String, Any>) {
    /**
     * Building the request does not send it; the call happens when await() runs inside the flow,
     * after onStart.
     */
    val await = RxHttp.postForm("api/Question_answer/answerDetails")
        .addAll(params.toMap())
        .toParser(GetDataParser())
    /**
     * The flow emits at most once, so getData ends as either Success or Error after Loading.
     */
    flow { emit(await.await()) }
        .onStart {
            getData.value = StateData.Loading
        }
        .catch {
            // catch only sees failures from upstream, so request and parse errors become Error; a
            // failure thrown by the collector is not caught here.
            getData.value = StateData.Error(it.code,it.msg)
        }
        .collect(GetDataCollector(this))
}

/**
 * Posts the params to the question pool endpoint and publishes loading, error and result states to getData2.
 */
internal suspend fun AnsweringQuestion2ViewModel.requestData2(vararg params: Pair<String, Any>) {
    // The request is sent only when await() runs inside the flow, so Loading is always set first.
    val await = RxHttp.postForm("api/Question_answer/createQuestionPools")
        .addAll(params.toMap())
        .toParser(GetData2Parser())
    flow { emit(await.await()) }
        .onStart {
            getData2.value = StateData.Loading
        }
        .catch {
            // Network and parse failures land here as Error with their code and message; collector
            // failures bypass catch.
            getData2.value = StateData.Error(it.code,it.msg)
        }
        .collect(GetData2Collector(this))
}
