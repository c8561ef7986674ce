/*
 * Posts a question form to the server and turns the parsed reply into a flow whose loading,
 * success and error stages are each published to the view model.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChatGptBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class ChatGptViewModelGetDataRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: ChatGptViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The call is only prepared here; the emitter awaits it inside the flow.
        val await = RxHttp.postForm("/api/Question_answer/postQuestionNew")
            .addAll(params.toMap())
            .toParser(ChatGptViewModelGetDataParser())
        val collector: FlowCollector<ChatGptBean> =
            ChatGptViewModelGetDataPublishSuccess(viewModel)
        // onStart publishes loading before the request runs, and catch comes after it so a failed
        // request reaches the error publisher instead of the collector.
        flow(ChatGptViewModelGetDataEmitter(await))
            .onStart(ChatGptViewModelGetDataPublishLoading(viewModel))
            .catch(ChatGptViewModelGetDataPublishError(viewModel))
            .collect(collector)
    }
}
