/*
 * Sends the given key-value pairs as a form POST and runs it inside a cold flow. Its start, its
 * failure and its emitted value each go to a separate callback object that holds the same view
 * model.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Coroutine body of [OrderDetailViewModel3.getOrderDetail2]: posts the receive-order form
 * and collects the parsed response through the view model's request callbacks.
 */
internal class OrderDetailViewModel3ReceiveOrderRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: OrderDetailViewModel3
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // params.toMap() keeps only the last value for a repeated key, so duplicate pairs collapse
        // to one before they are added to the form.
        val param = RxHttp.postForm("api/Material/receiveOrder")
            .addAll(params.toMap())
        val await = param.toParser(OrderDetailViewModel3ReceiveOrderParser())
        // Nothing is sent until collect runs, and onStart fires before the request.
        flow(OrderDetailViewModel3ReceiveOrderEmitter(await))
            .onStart(OrderDetailViewModel3ReceiveOrderPublishLoading(model))
            .catch(OrderDetailViewModel3ReceiveOrderPublishError(model))
            .collect(OrderDetailViewModel3ReceiveOrderPublishSuccess(model))
    }
}
