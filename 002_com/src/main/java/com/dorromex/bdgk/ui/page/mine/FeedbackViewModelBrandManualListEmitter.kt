package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Awaits the request and emits its result into the flow.
class FeedbackViewModelBrandManualListEmitter(
    private val await: Await<ArrayList<Item0>>
) : suspend (FlowCollector<ArrayList<Item0>>) -> Unit {

    /**
     * The request runs only when the flow is collected, once per collection.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<Item0>>) {
        // At most one value is emitted, and a failed request throws instead of emitting.
        collector.emit(await.await())
    }
}
