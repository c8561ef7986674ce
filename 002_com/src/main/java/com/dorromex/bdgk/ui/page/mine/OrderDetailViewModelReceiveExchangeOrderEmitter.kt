/*
 * Adapts an Await into a flow body that emits one request result.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.OrderDetailBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body: awaits the request result and emits it.
 */
class OrderDetailViewModelReceiveExchangeOrderEmitter(
    private val await: Await<OrderDetailBean>
) : suspend (FlowCollector<OrderDetailBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<OrderDetailBean>) {
        // A failed request throws out of await() here, so nothing is emitted.
        collector.emit(await.await())
    }
}
