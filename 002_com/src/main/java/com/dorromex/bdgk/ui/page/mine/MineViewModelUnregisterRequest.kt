/*
 * Posts params as a form to the unregister endpoint and reports the outcome through the model's
 * unregisterData. It sets Loading first, then Error or Success with the reply string. Callers run
 * it as a suspend function inside a coroutine.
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

// Sends the unregister request and reports loading, error and result through unregisterData.
internal class MineViewModelUnregisterRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: MineViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/User/unregister").addAll(params.toMap())
            .toParser<String>(object : ResponseParser<String>() {})
        // The request is awaited inside the flow, so any failure it throws reaches catch instead
        // of escaping invoke.
        flow { emit(await.await()) }
            .onStart {
                model.unregisterData.setValue(StateData.Loading)
            }.catch {
                // The code and msg come from the thrown exception, and the flow then ends without
                // emitting, so Success is not set.
                model.unregisterData.setValue(StateData.Error(it.code, it.msg))
            }.collect {
                model.unregisterData.setValue(StateData.Success(it))
            }
    }
}
