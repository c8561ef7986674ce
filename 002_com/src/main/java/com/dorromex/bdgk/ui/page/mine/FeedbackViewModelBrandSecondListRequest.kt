/*
 * Posts the given params as a form to the brand second-list endpoint and publishes the outcome
 * into the model's getMore state. The response is parsed by its own parser class and wrapped as a
 * single-value flow through the emitter. The loading step runs in onStart, before that value is
 * awaited.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class FeedbackViewModelBrandSecondListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps the last value for a repeated key, so duplicate param names become one form
        // field.
        val await = RxHttp.postForm("/api/Brand/brandSecondList")
            .addAll(params.toMap())
            .toParser(FeedbackViewModelBrandSecondListParser())
        flow(FeedbackViewModelBrandSecondListEmitter(await))
            .onStart(FeedbackViewModelBrandSecondListPublishLoading(model))
            .catch { value -> model.getMore.value = StateData.Error(value.code, value.msg) }
            .collect { value -> model.getMore.value = StateData.Success(value) }
    }
}
