/*
 * Runs the home login popup config request: it posts the given form params, parses the reply, and
 * writes the outcome into the view model's getHomeLoginPopConfigData.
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

//首页登录弹窗配置
internal class MainViewModelGetHomeLoginPopConfigRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps the last value for a repeated key, so passing ("a", 1) and ("a", 2) sends
        // a=2.
        val param = RxHttp.postForm("api/Index/popUpData").addAll(params.toMap())
        // This only builds an Await; the request is sent when the flow's emitter awaits it.
        val await = param.toParser(MainViewModelGetHomeLoginPopConfigParser())
        // The flow is cold, so the onStart hook runs before the emitter's body each time it is
        // collected.
        flow(MainViewModelGetHomeLoginPopConfigEmitter(await))
            .onStart(MainViewModelGetHomeLoginPopConfigPublishLoading(model))
            .catch { e ->
                val msg = e.msg
                val code = e.code
                // A request or parse failure ends the flow here, so the success branch is skipped.
                model.getHomeLoginPopConfigData.value = StateData.Error(code, msg)
            }.collect {
                model.getHomeLoginPopConfigData.value = StateData.Success(it)
            }
    }
}
