/*
 * Asks the server for the document library search history and mirrors the request's life cycle
 * into the view model's getSearchHistoryData as Loading, then either Error or Success. The request
 * is sent as a form POST built from the caller's pairs. Awaiting it inside a flow lets onStart,
 * catch and collect map each stage to a state. Repeated keys among the pairs collapse to the last
 * one.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.DocumentLibrarySearchHistoryBean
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

/**
 * Requests the document library search history and publishes its loading, error and success states.
 */
internal class SearchDataViewModelGetSearchHistoryRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchDataViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val param = RxHttp.postForm("api/DocumentLibrary/searchHistory").addAll(params.toMap())
        // The empty anonymous subclass keeps the full List<DocumentLibrarySearchHistoryBean> type
        // argument in its superclass signature, where it can be read at runtime.
        val await = param.toParser(object : ResponseParser<List<DocumentLibrarySearchHistoryBean>>() {})
        // The call is awaited inside the flow body, so Loading is set before it and any exception
        // it throws reaches catch.
        flow { emit(await.await()) }
            .onStart {
                model.getSearchHistoryData.value = StateData.Loading
            }.catch {
                // catch only sees upstream failures, so an exception thrown while setting Success
                // below is not turned into Error.
                model.getSearchHistoryData.value = StateData.Error(it.code, it.msg)
            }.collect {
                model.getSearchHistoryData.value = StateData.Success(it)
            }
    }
}
