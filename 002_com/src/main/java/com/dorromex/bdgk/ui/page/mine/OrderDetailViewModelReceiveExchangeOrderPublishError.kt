package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.OrderDetailBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler: publishes the failure's code and message to [OrderDetailViewModel.getOrderDetail2].
 */
class OrderDetailViewModelReceiveExchangeOrderPublishError(
    private val viewModel: OrderDetailViewModel
) : suspend (FlowCollector<OrderDetailBean>, Throwable) -> Unit {
    /**
     * Only failures thrown upstream of this handler reach it, and the collector is never used.
     * Code and message come from the code and msg extensions on Throwable.
     */
    override suspend fun invoke(collector: FlowCollector<OrderDetailBean>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        viewModel.getOrderDetail2.value = StateData.Error(code, msg)
    }
}
