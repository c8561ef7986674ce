/*
 * Lets a pending RxHttp call for MyBean serve as the block of a flow builder.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.MyBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Emits the awaited response into the flow
class MineViewModelMyDataEmitter(
    private val await: Await<MyBean>
) : suspend (FlowCollector<MyBean>) -> Unit {
    /**
     * Suspends until the call finishes; a failure is thrown to the collector, not emitted.
     */
    override suspend fun invoke(collector: FlowCollector<MyBean>) {
        collector.emit(await.await())
    }
}
