/*
 * Sends a form POST to the recommend-list endpoint with the caller's parameters and runs the
 * parsed result through a flow. Loading, error and success each go to the view model through their
 * own publisher object, so the model hears about every stage.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the recommend list request and feeds the result into the view model.
 */
internal class BookDetailViewModelGetRecommendListRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: BookDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toParser only yields a deferred result here, and the emitter below consumes it.
        val await = RxHttp.postForm("api/BookList/getRecommendList")
            .addAll(params.toMap())
            .toParser(BookDetailViewModelGetRecommendListParser())
        // catch only handles exceptions from upstream, which includes the emitter and onStart.
        // Anything thrown inside the collect publisher is not turned into an error publish.
        flow(BookDetailViewModelGetRecommendListEmitter(await))
            .onStart(BookDetailViewModelGetRecommendListPublishLoading(model))
            .catch(BookDetailViewModelGetRecommendListPublishError(model))
            .collect(BookDetailViewModelGetRecommendListPublishSuccess(model))
    }
}
