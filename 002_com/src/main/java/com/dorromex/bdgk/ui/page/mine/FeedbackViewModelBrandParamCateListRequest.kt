/*
 * Requests the brand parameter category list with the same form POST and flow as the command list.
 * Emitting, parsing and each state update are separate named objects that are handed the view
 * model.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class FeedbackViewModelBrandParamCateListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: FeedbackViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/Brand/brandParamCateList")
            .addAll(params.toMap())
            .toParser(FeedbackViewModelBrandParamCateListParser())

        // onStart publishes Loading before the emitter awaits the call, and catch only covers
        // failures from upstream of it.
        flow(FeedbackViewModelBrandParamCateListEmitter(await))
            .onStart(FeedbackViewModelBrandParamCateListPublishLoading(viewModel))
            .catch(FeedbackViewModelBrandParamCateListPublishError(viewModel))
            .collect(FeedbackViewModelBrandParamCateListPublishSuccess(viewModel))
    }
}
