package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the received value as success to [OrderDetailViewModel3.getOrderDetail2].
 */
class OrderDetailViewModel3ReceiveOrderPublishSuccess(private val viewModel: OrderDetailViewModel3) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        viewModel.getOrderDetail2.value = StateData.Success(value)
    }
}
