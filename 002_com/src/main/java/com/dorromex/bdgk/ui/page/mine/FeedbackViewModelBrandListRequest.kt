/*
 * Sends the brand list form POST when invoked as a suspend function and mirrors its progress into
 * the view model's getMore3 field. The request is prepared first, then wrapped in a flow built
 * from FeedbackViewModelBrandListEmitter. During collection, onStart publishes Loading before
 * anything else, and then either Error or Success is published.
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

// Posts the brand list request and publishes its loading, error and success states to getMore3.
internal class FeedbackViewModelBrandListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Building the parser call here does not send anything; the request only runs once
        // something awaits it.
        val await = RxHttp
            .postForm("/api/Brand/brandList")
            .addAll(params.toMap())
            .toParser(FeedbackViewModelBrandListParser())
        flow(FeedbackViewModelBrandListEmitter(await))
            .onStart { model.getMore3.value = StateData.Loading }
            .catch {
                val msg = it.getMsg()
                val code = it.getCode()
                model.getMore3.value = StateData.Error(code, msg)
            }
            .collect {
                model.getMore3.value = StateData.Success(it)
            }
    }
}
