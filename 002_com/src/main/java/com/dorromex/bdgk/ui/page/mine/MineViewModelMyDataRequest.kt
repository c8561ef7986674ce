/*
 * Posts params as a form to the user index endpoint and wraps the awaited, parsed MyBean reply in
 * a one-element flow. The model is passed to separate handlers for the start, error and collect
 * stages. Callers run the class as a suspend function inside a coroutine.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.MyBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Loads the user's page data and reports loading, error and result to the model.
internal class MineViewModelMyDataRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: MineViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If a key repeats in params, toMap keeps only its last value.
        val await = RxHttp.postForm("api/User/index").addAll(params.toMap())
            .toParser(MineViewModelMyDataParser())
        // The flow is cold, so the start handler and the request's emission both wait until
        // collect begins.
        flow<MyBean>(MineViewModelMyDataEmitter(await))
            .onStart(MineViewModelMyDataPublishLoading(model))
            .catch(MineViewModelMyDataPublishError(model))
            .collect(MineViewModelMyDataPublishSuccess(model))
    }
}
