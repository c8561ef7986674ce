/*
 * Posts the search parameters as a form to the course-list endpoint and turns the parsed response
 * into a flow, reporting the start, any failure and the emitted list to the given view model. The
 * class is itself a suspend function of a coroutine scope, so it can be passed wherever such a
 * block is expected.
 */
package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.SearchAllBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Runs the course search request and collects its result with the view model's handlers.
 */
internal class SearchDataViewModelSearchRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchDataViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val param = RxHttp.postForm("api/Index/searchCourseList")
            .addAll(params.toMap())
        val await = param.toParser(SearchDataViewModelSearchParser())
        // catch sits before collect, so it handles exceptions from the request and parsing
        // upstream but not those thrown inside the success handler.
        flow<List<SearchAllBean.Library>>(SearchDataViewModelSearchEmitter(await))
            .onStart(SearchDataViewModelSearchPublishLoading(model))
            .catch(SearchDataViewModelSearchPublishError(model))
            .collect(SearchDataViewModelSearchPublishSuccess(model))
    }
}
