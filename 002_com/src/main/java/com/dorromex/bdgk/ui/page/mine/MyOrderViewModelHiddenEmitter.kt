package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.HiddenBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Awaits the response and emits it into the flow
class MyOrderViewModelHiddenEmitter(
    private val await: Await<HiddenBean>
) : suspend (FlowCollector<HiddenBean>) -> Unit {

    /**
     * Suspends until the response arrives; a failure thrown here goes to the flow's catch.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        collector.emit(await.await())
    }
}
