/*
 * Posts the params as a form to api/login/hidden, parses the reply with
 * SearchAllViewModelGetHiddenParser, and runs it as a flow whose start, failure and collected
 * value go to separate handlers built with the same model.
 */
package com.dorromex.bdgk.ui.page.search.all

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Posts the given params to the hidden endpoint and hands the parsed result to the view model
internal class SearchAllViewModelGetHiddenRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchAllViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/login/hidden").addAll(params.toMap())
            .toParser(SearchAllViewModelGetHiddenParser())
        // onStart runs before the emitter, and catch sees only failures from the emitter, not from
        // the collect handler.
        flow(SearchAllViewModelGetHiddenEmitter(await))
            .onStart(SearchAllViewModelGetHiddenPublishLoading(model))
            .catch(SearchAllViewModelGetHiddenPublishError(model))
            .collect(SearchAllViewModelGetHiddenPublishSuccess(model))
    }
}
