/*
 * Posts params as a form to /api/Brand/brandSecondList and parses the reply into a HiddenBean
 * using an anonymous ResponseParser subclass. The request's progress goes into getHiddenData as
 * Loading, then Error or Success.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 *   desc   : getMore 请求协程，结果状态写入 getHiddenData
 */
internal class MyOrderViewModelBrandSecondListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: MyOrderViewModel
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/Brand/brandSecondList").addAll(params.toMap())
            .toParser(object : ResponseParser<HiddenBean>() {})
        // Because await is called inside the flow body, it runs only once collect begins, after
        // onStart has set Loading, so anything it throws reaches catch.
        flow { emit(await.await()) }.onStart { viewModel.getHiddenData.value = StateData.Loading }
            .catch { e->e.apply { viewModel.getHiddenData.value = StateData.Error(code, msg) } }.collect {
                viewModel.getHiddenData.value = StateData.Success(it)
            }
    }
}
