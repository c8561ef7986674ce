/*
 * Sends the search params as a form POST to api/Index/searchResult, parses the body as
 * SearchAllBean, and moves model.searchAllData to Loading, then to Error or Success, as the flow
 * starts, fails or yields its one value.
 */
package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Runs the search request and publishes loading, error and success states to searchAllData
internal class SearchAllViewModelSearchAllRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchAllViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/Index/searchResult").addAll(params.toMap())
            .toParser(object : ResponseParser<SearchAllBean>() {})
        // The request is sent only when await() runs here, so onStart has already set Loading.
        flow { emit(await.await()) }
            .onStart {
                model.searchAllData.value = StateData.Loading
            }
            .catch {
                // catch only covers the request and parsing upstream; an exception thrown while
                // setting Success would escape.
                model.searchAllData.value = StateData.Error(it.getCode(), it.getMsg())
            }
            .collect {
                model.searchAllData.value = StateData.Success(it)
            }
    }
}
