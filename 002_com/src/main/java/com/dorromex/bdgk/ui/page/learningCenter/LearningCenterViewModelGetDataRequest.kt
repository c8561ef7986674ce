/*
 * Does the same as the challenges request, but with inline flow steps and a LeaningBean result
 * written to getData.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.LeaningBean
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

/**
 * Posts the learning center request and publishes loading, error and result states
 * to the view model's center data.
 */
internal class LearningCenterViewModelGetDataRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: LearningCenterViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // params.toMap() keeps the last value when a key appears more than once.
        RxHttp.postForm("/api/LearnCenter/index")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<LeaningBean>() {}).let { await ->
                flow {
                    // The network wait happens here, inside the flow body, so onStart and catch
                    // both wrap it.
                    emit(await.await())
                }.onStart {
                    // Runs before the body above, so the UI sees Loading while the request is
                    // pending.
                    model.getData.value = StateData.Loading
                }.catch {
                    // msg and code are read from the thrown exception, and both go into the Error
                    // state.
                    val msg = it.msg
                    val code = it.code
                    model.getData.value = StateData.Error(code, msg)
                }.collect {
                    model.getData.value = StateData.Success(it)
                }
            }
    }
}
