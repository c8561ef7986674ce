/*
 * Submits an exchange order as a suspend function object that takes a CoroutineScope. It posts the
 * form to the order-submit endpoint, parses the reply with the submit-order parser, and turns that
 * into a flow. The flow's start, error and success are each handed to a separate publisher bound
 * to the view model.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// 提交兑换订单，结果交给 ConfirmOrderViewModel 处理
internal class ConfirmOrderViewModelSubmitOrderRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: ConfirmOrderViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/Exchange/orderSubmit")
            .addAll(params.toMap())
            .toParser(ConfirmOrderViewModelSubmitOrderParser())
        // The loading publisher runs before the emitter. An exception from the request or the
        // parser goes to the error publisher instead of escaping invoke.
        flow(ConfirmOrderViewModelSubmitOrderEmitter(await))
            .onStart(ConfirmOrderViewModelSubmitOrderPublishLoading(viewModel))
            .catch(ConfirmOrderViewModelSubmitOrderPublishError(viewModel))
            .collect(ConfirmOrderViewModelSubmitOrderPublishSuccess(viewModel))
    }
}
