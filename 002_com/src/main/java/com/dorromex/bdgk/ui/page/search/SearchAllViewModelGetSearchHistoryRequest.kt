/*
 * Sends the caller's params as a form POST to the search history endpoint and parses the reply
 * with the search history parser. The reply is then wrapped in a flow whose stages are written
 * into the view model's getSearchHistoryData as StateData values. The class is itself a suspend
 * function of CoroutineScope, so it must be invoked from a coroutine.
 */
package com.dorromex.bdgk.ui.page.search

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Loads the search history and publishes loading, error and success states.
internal class SearchAllViewModelGetSearchHistoryRequest(
    private val params: Array<out Pair<String, Any>>,
    private val viewModel: SearchAllViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If a key repeats in params, toMap keeps only its last value.
        val await = RxHttp.postForm("api/Index/searchHistory")
            .addAll(params.toMap())
            .toParser(SearchAllViewModelGetSearchHistoryParser())
        flow(SearchAllViewModelGetSearchHistoryEmitter(await))
            .onStart {
                viewModel.getSearchHistoryData.value = StateData.Loading
            }
            .catch {
                // Any exception from the request or the parser ends up here, so Loading is
                // followed by Error and no Success is written.
                viewModel.getSearchHistoryData.value = StateData.Error(it.code, it.msg)
            }
            .collect {
                viewModel.getSearchHistoryData.value = StateData.Success(it)
            }
    }
}
