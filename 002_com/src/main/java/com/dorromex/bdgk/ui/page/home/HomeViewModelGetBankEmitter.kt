/*
 * Wraps an Await of the bank list as a flow block: invoking it with a collector suspends until the
 * result arrives, then emits it once.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.BankList
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * 等待请求结果并发射
 */
class HomeViewModelGetBankEmitter(
    private val await: Await<ArrayList<BankList>>
) : suspend (FlowCollector<ArrayList<BankList>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ArrayList<BankList>>) {
        collector.emit(await.await())
    }
}
