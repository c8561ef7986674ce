package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler: publishes the failure's code and message to [OrderDetailViewModel3.getOrderDetail2].
 */
class OrderDetailViewModel3ReceiveOrderPublishError(
    private val viewModel: OrderDetailViewModel3
) : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, e: Throwable) {
        viewModel.getOrderDetail2.value = StateData.Error(e.code, e.msg)
    }
}
