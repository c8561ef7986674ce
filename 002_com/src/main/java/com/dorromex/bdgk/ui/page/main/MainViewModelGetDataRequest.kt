/*
 * Sends the given form params to the online-time endpoint and publishes the outcome on the view
 * model's getData. The request is built first, then wrapped in a flow whose emitter awaits it. The
 * onStart and catch helpers receive the view model, and collect stores the HomeTime as Success.
 */
package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.HomeTime
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the params to the online-time endpoint and publishes the request state to getData.
 */
internal class MainViewModelGetDataRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The spread copies params into a new array; toMap keeps the last value when a key
        // repeats.
        val pairs = arrayOf(*params)
        val await = RxHttp.postForm("/api/User/sendOnlineTimeGold").addAll(pairs.toMap())
            .toParser(MainViewModelGetDataParser())
        // invoke suspends until the flow finishes, so the caller stays suspended for the whole
        // request.
        flow(MainViewModelGetDataEmitter(await))
            .onStart(MainViewModelGetDataPublishLoading(viewModel))
            .catch(MainViewModelGetDataPublishError(viewModel))
            .collect { time: HomeTime ->
                viewModel.getData.value = StateData.Success(time)
            }
    }
}
