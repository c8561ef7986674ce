/*
 * Wraps an Await as a flow body, suspending on the request and handing its single result to the
 * collector.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Emits the awaited response into the flow
class ConfirmOrderViewModelSubmitOrderEmitter(
    private val await: Await<Any>
) : suspend (FlowCollector<Any>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>) {
        collector.emit(await.await())
    }
}
