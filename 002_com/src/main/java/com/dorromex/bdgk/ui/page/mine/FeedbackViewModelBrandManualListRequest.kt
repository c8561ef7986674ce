/*
 * Sends the caller's pairs as a form post to the brand manual list endpoint, and hands the view
 * model to the flow's onStart, catch and collect handlers.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class FeedbackViewModelBrandManualListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/Brand/brandManualList")
            .addAll(params.toMap())
            .toParser(FeedbackViewModelBrandManualListParser())
        // The request runs only when collect starts the flow, after the onStart handler, and a
        // failure goes to the catch handler instead of collect.
        flow(FeedbackViewModelBrandManualListEmitter(await))
            .onStart(FeedbackViewModelBrandManualListPublishLoading(model))
            .catch(FeedbackViewModelBrandManualListPublishError(model))
            .collect(FeedbackViewModelBrandManualListPublishSuccess(model))
    }
}
