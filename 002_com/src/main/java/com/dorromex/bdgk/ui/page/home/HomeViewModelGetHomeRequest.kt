/*
 * Sends the given params as form fields to api/Index/index and parses the reply with
 * HomeViewModelGetHomeParser. The call runs inside a cold flow collected in the caller's
 * coroutine. Its start and failure handling are delegated to helper classes that receive the
 * model, and each collected value is stored as Success.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Loads the home page and publishes the request state into getHomeData.
internal class HomeViewModelGetHomeRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: HomeViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // toParser only builds an Await, so nothing is sent until the emitter awaits it while the
        // flow is collected.
        val await = RxHttp.postForm("api/Index/index")
                .addAll(params.toMap())
                .toParser(HomeViewModelGetHomeParser())
        flow(HomeViewModelGetHomeEmitter(await))
                .onStart(HomeViewModelGetHomePublishLoading(model))
                .catch(HomeViewModelGetHomePublishError(model))
                .collect {
                    model.getHomeData.value = StateData.Success(it)
                }
    }
}
