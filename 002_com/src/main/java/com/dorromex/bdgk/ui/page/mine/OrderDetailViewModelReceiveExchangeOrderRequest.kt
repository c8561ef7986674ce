/*
 * Posts the given form pairs to an exchange-order receive endpoint and parses an OrderDetailBean.
 * Its invoke builds the same Loading, then Success or Error, flow used for the plain detail fetch,
 * writing each state into the owning model's LiveData.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.OrderDetailBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Coroutine body of [OrderDetailViewModel.getOrderDetail2] (confirm receipt); it writes every
 * state into model.getOrderDetail2 rather than returning a value.
 */
internal class OrderDetailViewModelReceiveExchangeOrderRequest(
    private val params: Array<out Pair<String, Any?>>, private val model: OrderDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * scope is unused; because setting LiveData.value must happen on the main thread, the caller
     * has to launch this body there.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Cold flow: the post only happens when collect below starts it.
        val flow = flow {
            emit(
                RxHttp.postForm("Api/Exchange/receiveExchangeOrder").addAll(params.toMap()).toParser<OrderDetailBean>(
                    object : ResponseParser<OrderDetailBean>() {}).await()
            )
        }.onStart { model.getOrderDetail2.value = StateData.Loading }.catch {
            // A failed post or parse is reported with the code and message taken from the
            // throwable.
            val msg = it.getMsg()
            val code = it.getCode()
            model.getOrderDetail2.value = StateData.Error(code, msg)
        }

        val flowCollector = object : FlowCollector<OrderDetailBean> {
            override suspend fun emit(value: OrderDetailBean) {
                model.getOrderDetail2.value = StateData.Success(value)
            }
        }

        // On failure nothing reaches the collector, so Error remains the final value.
        flow.collect(flowCollector)
    }
}
