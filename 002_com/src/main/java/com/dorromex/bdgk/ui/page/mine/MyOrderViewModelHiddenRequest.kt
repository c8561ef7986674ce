/*
 * Sends a form POST to the hidden login endpoint and moves MyOrderViewModel.getHiddenData through
 * Loading, then Error or Success; the flow body and the loading step are separate classes passed
 * to flow and onStart.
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
 * Posts the hidden request and publishes its result state to [MyOrderViewModel.getHiddenData].
 */
internal class MyOrderViewModelHiddenRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MyOrderViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/login/hidden")
            .addAll(params.toMap())
            .toParser(MyOrderViewModelHiddenParser())
        // onStart runs before this body, and any exception the body throws reaches catch and
        // becomes StateData.Error instead of leaving invoke.
        flow(MyOrderViewModelHiddenEmitter(await))
            .onStart(MyOrderViewModelHiddenPublishLoading(model))
            .catch {
                val msg = it.msg
                val code = it.code
                model.getHiddenData.value =
                    StateData.Error(code, msg)
            }.collect {
                model.getHiddenData.value =
                    StateData.Success(it)
            }
    }
}
