/*
 * Posts the given parameters as a form to the hidden login endpoint. It moves the view model's
 * getHiddenData through Loading, then Error or Success, for each call.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Requests the hidden flag and publishes loading, error and result through getHiddenData.
 */
internal class HomeViewModelGetHiddenRequest internal constructor(
    private val params: Array<out Pair<String, Any?>>,
    private val model: HomeViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val param = RxHttp.postForm("api/login/hidden").addAll(params.toMap())
        // The anonymous subclass keeps HiddenBean in its generic superclass type at runtime; the
        // call itself runs only at await().
        val await = param.toParser(object : ResponseParser<HiddenBean>() {})
        // Loading is set before the request starts, so observers see it before any result.
        flow { emit(await.await()) }
            .onStart { model.getHiddenData.setValue(StateData.Loading) }
            .catch { e ->
                val msg = e.getMsg()
                // The catch does not rethrow, so a failed request ends the flow and invoke returns
                // normally.
                val code = e.getCode()
                model.getHiddenData.setValue(StateData.Error(code, msg))
            }
            .collect { bean -> model.getHiddenData.setValue(StateData.Success(bean)) }
    }
}
