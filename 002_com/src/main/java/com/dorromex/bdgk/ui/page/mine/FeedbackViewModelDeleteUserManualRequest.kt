/*
 * Runs one form POST inside a coroutine and turns its outcome into updates of the model's getDel
 * state, always setting Loading first and then exactly one of Error or Success.
 */
package com.dorromex.bdgk.ui.page.mine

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

// Posts the delete request and publishes loading, error and result states to getDel.
internal class FeedbackViewModelDeleteUserManualRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val param = RxHttp.postForm("/api/Brand/userdelManual").addAll(params.toMap())
        // The anonymous subclass fixes the parser's type argument to Any, so the Success value is
        // untyped.
        val await = param.toParser(object : ResponseParser<Any>() {})
        flow { emit(await.await()) }
            .onStart { model.getDel.value = StateData.Loading }
            .catch {
                // Any exception thrown upstream ends the flow here, so collect never publishes
                // Success afterwards.
                val msg = it.msg
                val code = it.code
                model.getDel.value = StateData.Error(code, msg)
            }
            .collect { model.getDel.value = StateData.Success(it) }
    }
}
