package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Cs2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the params to the brand parameter details and publishes Loading, then Success or Error,
 * to getZl4.
 */
internal class MyOrderViewModelBrandParamDetailListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MyOrderViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/Brand/brandParamDetailList")
            .addAll(params.toMap())
            .toParser(MyOrderViewModelBrandParamDetailListParser())
        flow<ArrayList<Cs2>>(MyOrderViewModelBrandParamDetailListEmitter(await))
            .onStart(MyOrderViewModelBrandParamDetailListPublishLoading(model))
            .catch(MyOrderViewModelBrandParamDetailListPublishError(model))
            .collect(MyOrderViewModelBrandParamDetailListPublishSuccess(model))
    }
}
