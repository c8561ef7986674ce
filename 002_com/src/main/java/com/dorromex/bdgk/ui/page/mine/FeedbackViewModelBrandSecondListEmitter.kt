/*
 * Adapts an awaitable brand-list result into a flow block that emits one value.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankList
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

class FeedbackViewModelBrandSecondListEmitter(
    private val await: Await<ArrayList<BankList>>
) : suspend (FlowCollector<ArrayList<BankList>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ArrayList<BankList>>) {
        // Suspends until the result arrives; if it throws, nothing is emitted and the error goes
        // to the flow.
        collector.emit(await.await())
    }
}
