/*
 * Sends the given params as a form POST to the brand command detail list endpoint and reports
 * progress on the model's getZl3 state. The request is awaited inside a flow, so onStart sets
 * Loading first, catch turns any failure into Error with its code and message, and collect sets
 * Success with the parsed result.
 */
package com.dorromex.bdgk.ui.page.mine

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
 * Posts the given form params and publishes loading, error and result states to getZl3.
 * */
internal class MyOrderViewModelBrandCommandDetailListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MyOrderViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Duplicate param keys collapse in toMap, with the last value winning.
        val await = RxHttp.postForm("api/Brand/brandCommandDetailList")
            .addAll(params.toMap())
            .toParser(MyOrderViewModelBrandCommandDetailListParser())
        flow { emit(await.await()) }
            .onStart {
                // Runs before the flow body awaits, so Loading always precedes Success or Error.
                model.getZl3.value = StateData.Loading
            }
            .catch { e: Throwable ->
                model.getZl3.value = StateData.Error(e.code, e.msg)
            }
            .collect { data ->
                model.getZl3.value = StateData.Success(data)
            }
    }
}
