/*
 * Asks the version endpoint for Updata and mirrors the request on the view model's getDataUpdata.
 * Loading is set in onStart before the await runs. Any failure is mapped to Error with the code
 * and message taken from the exception. A received Updata becomes Success.
 */
package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.Updata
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
 * Requests the version info and publishes the request state to getDataUpdata.
 */
internal class MainViewModelGetDataUpdataRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pairs = arrayOf(*params)
        // Params become form fields; with duplicate keys, only the last value is sent.
        val await = RxHttp.postForm("/api/Index/getVersion").addAll(pairs.toMap())
            .toParser(object : ResponseParser<Updata>() {})
        // The await runs inside the flow, so its exceptions reach catch and replace Loading with
        // Error.
        flow { emit(await.await()) }
            .onStart { viewModel.getDataUpdata.value = StateData.Loading }
            .catch { e ->
                val msg = e.msg
                val code = e.code
                // catch only handles upstream failures; an exception thrown inside collect below
                // would propagate to the caller instead.
                viewModel.getDataUpdata.value = StateData.Error(code, msg)
            }
            .collect { updata ->
                viewModel.getDataUpdata.value = StateData.Success(updata)
            }
    }
}
