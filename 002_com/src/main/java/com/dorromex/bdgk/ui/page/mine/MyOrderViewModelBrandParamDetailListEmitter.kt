/*
 * Flow body that emits a single list of Cs2 from a pending request.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Cs2
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body: awaits the request and emits its result.
 * */
class MyOrderViewModelBrandParamDetailListEmitter(
    private val await: Await<ArrayList<Cs2>>
) : suspend (FlowCollector<in ArrayList<Cs2>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<in ArrayList<Cs2>>) {
        // If await throws, the exception reaches the flow's collector and nothing is emitted.
        collector.emit(await.await())
    }
}
