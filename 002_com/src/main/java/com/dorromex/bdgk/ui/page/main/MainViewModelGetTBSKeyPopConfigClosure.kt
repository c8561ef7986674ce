/*
 * Sends the given pairs as a POST form request and reports its progress to the view model's
 * getTBSKeyConfigData holder: Loading first, then Success with the parsed value or Error with the
 * failure's code and message.
 */
package com.dorromex.bdgk.ui.page.main

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// 请求TBS Key 配置数据
internal class MainViewModelGetTBSKeyPopConfigClosure(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps the last value when a key appears more than once in params.
        val await = RxHttp.postForm("api/Login/tecentepub")
            .addAll(params.toMap())
            .toParser(MainViewModelGetTBSKeyPopConfigInvokeSuspendInlinedRequestClosure1x1())

        flow(MainViewModelGetTBSKeyPopConfigInvokeSuspendInlinedRequestClosure1x2(await))
            .onStart { model.getTBSKeyConfigData.value = StateData.Loading }
            .catch {
                // Exceptions thrown upstream while the request runs or its result is parsed end up
                // here, so the holder finishes in Error instead of Success.
                val msg = it.msg
                val code = it.code
                model.getTBSKeyConfigData.value = StateData.Error(code, msg)
            }
            .collect {
                model.getTBSKeyConfigData.value = StateData.Success(it)
            }
    }
}
