package com.dorromex.bdgk.ui.page.message

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the params to the message list and publishes Loading, then Success or Error, to getData.
 */
internal class MessageViewModelGetDataRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: MessageViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/Index/getMsgList")
            .addAll(params.toMap())
            .toParser(MessageViewModelGetDataParser())
        flow(MessageViewModelGetDataEmitter(await))
            .onStart(MessageViewModelGetDataPublishLoading(model))
            .catch(MessageViewModelGetDataPublishError(model))
            .collect(MessageViewModelGetDataPublishSuccess(model))
    }
}
