/*
 * Supplies a flow body that suspends until the pending bank-list request completes, then emits its
 * single result to the collector.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankList
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

class FeedbackViewModelBrandListEmitter(
    private val await: Await<ArrayList<BankList>>
) : suspend (FlowCollector<ArrayList<BankList>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ArrayList<BankList>>) {
        collector.emit(await.await())
    }
}
