/*
 * Runs the brand manual list form POST as a suspend function, parsing the reply through
 * GetScParser into getSc states. Because the request is only awaited inside the flow block, it
 * runs during collection. Loading is therefore always set before the call starts, and the call
 * then leaves getSc as either Error or Success.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Posts the brand manual list request and publishes its loading, error and success states to getSc.
internal class FeedbackViewModelBrandManualPageRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp
            .postForm("/api/Brand/brandManualList")
            .addAll(params.toMap())
            .toParser(GetScParser())
        // await() suspends until the response has been parsed.
        flow { emit(await.await()) }
            .onStart { model.getSc.value = StateData.Loading }
            .catch {
                val msg = it.getMsg()
                val code = it.getCode()
                model.getSc.value = StateData.Error(code, msg)
            }
            .collect {
                model.getSc.value = StateData.Success(it)
            }
    }
}
