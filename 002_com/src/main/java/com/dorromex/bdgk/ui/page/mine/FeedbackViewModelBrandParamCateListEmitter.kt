/*
 * Wraps a prepared Await as a suspend flow block that emits the single awaited list once it
 * arrives.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

class FeedbackViewModelBrandParamCateListEmitter(
    private val await: Await<ArrayList<Item0>>
) : suspend (FlowCollector<ArrayList<Item0>>) -> Unit {

    /**
     * If await throws, nothing is emitted and the exception reaches the flow.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<Item0>>) {
        // 接口请求
        collector.emit(
            await
                .await()
        )
    }
}
