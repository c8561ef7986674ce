/*
 * Sends the caller's pairs as a form POST to the hidden-flag endpoint and turns the parsed reply
 * into a one-shot flow. Separate helper objects, each bound to the view model, handle the start,
 * failure and emitted-value stages. Collection is terminal, so invoke suspends until the request
 * succeeds or fails.
 */
package com.dorromex.bdgk.ui.page.data.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Requests the hidden flag and publishes its loading, error and success states.
 */
internal class SearchDataViewModelGetHiddenRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchDataViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap lets a later pair with a repeated key replace an earlier one, so only one value
        // per key is sent.
        val param = RxHttp.postForm("api/login/hidden").addAll(params.toMap())
        val await = param.toParser(SearchDataViewModelGetHiddenParser())
        flow(SearchDataViewModelGetHiddenEmitter(await))
            .onStart(SearchDataViewModelGetHiddenPublishLoading(model))
            .catch(SearchDataViewModelGetHiddenPublishError(model))
            .collect(SearchDataViewModelGetHiddenPublishSuccess(model))
    }
}
