package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body: awaits the request result and emits it.
 */
class OrderDetailViewModel3ReceiveOrderEmitter(
    private val await: Await<Any>
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        collector.emit(await.await())
    }
}
