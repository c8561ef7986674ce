/*
 * Posts the given parameters as a form to the brand recommendation endpoint. It then runs a cold
 * flow that hands the view model to separate handlers for start, failure and the loaded list.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.BankList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Loads the recommended brand list and reports loading, error and result to the view model.
 */
internal class HomeViewModelGetBankRequest internal constructor(
    private val params: Array<out Pair<String, Any?>>,
    private val model: HomeViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps the last value when a key repeats in params.
        val param = RxHttp.postForm("api/Brand/brandRecommendList").addAll(params.toMap())
        val await = param.toParser(HomeViewModelGetBankParser())
        // The request runs only when collect starts, after the onStart handler; catch receives
        // failures from the emitter.
        flow<ArrayList<BankList>>(HomeViewModelGetBankEmitter(await))
            .onStart(HomeViewModelGetBankPublishLoading(model))
            .catch(HomeViewModelGetBankPublishError(model))
            .collect(HomeViewModelGetBankPublishSuccess(model))
    }
}
