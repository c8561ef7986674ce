/*
 * Sends a form POST for a brand command category list and reports its outcome to
 * FeedbackViewModel's getZl2. The class is itself a suspend function of a CoroutineScope, so a
 * caller runs it by invoking the instance.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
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

internal class FeedbackViewModelBrandCommandCateListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: FeedbackViewModel,
) : suspend (CoroutineScope) -> Unit {

    // Posts the form and publishes loading, error and success states to getZl2.
    override suspend fun invoke(scope: CoroutineScope) {
        // The call is only built here; await() runs inside the flow, so network and parse failures
        // reach catch. On duplicate keys, toMap keeps the last pair.
        val await = RxHttp.postForm("/api/Brand/brandCommandCateList")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<ArrayList<Item0>>() {})

        flow {
            emit(await.await())
        }.onStart {
            viewModel.getZl2.value = StateData.Loading
        }.catch {
            // Because catch handles the exception, collect is skipped, and Success never follows
            // Error in the same run.
            viewModel.getZl2.value = StateData.Error(it.code, it.msg)
        }.collect {
            viewModel.getZl2.value = StateData.Success(it)
        }
    }
}
