package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankInfoBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body that awaits the request result and emits it.
 */
class MyOrderViewModelBrandCateSecondListEmitter(
    private val await: Await<ArrayList<BankInfoBean>>
) : suspend (FlowCollector<ArrayList<BankInfoBean>>) -> Unit {
    /**
     * Awaiting here defers the request until the flow is collected; a failure propagates to the
     * flow's catch operator.
     */
    override suspend fun invoke(flowCollector: FlowCollector<ArrayList<BankInfoBean>>) {
        flowCollector.emit(await.await())
    }
}
