/*
 * Sends the caller's pairs as a form post to the fault-code category endpoint and shows the
 * request's progress in the view model's getGz3 state. It is a suspend function of a scope, so it
 * must run inside a coroutine, though it never uses the scope.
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

internal class FeedbackViewModelBrandFaultCodeCateListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    // Posts the form and publishes loading, error and success states to getGz3.
    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/Brand/brandFaucodeCateList")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<ArrayList<Item0>>() {})
        // Nothing is sent until collect starts the flow, and onStart runs first.
        flow { emit(await.await()) }
            .onStart { model.getGz3.value = StateData.Loading }
            .catch {
                val msg = it.msg
                val code = it.code
                model.getGz3.value = StateData.Error(code, msg)
            }
            .collect {
                model.getGz3.value = StateData.Success(it)
            }
    }
}
