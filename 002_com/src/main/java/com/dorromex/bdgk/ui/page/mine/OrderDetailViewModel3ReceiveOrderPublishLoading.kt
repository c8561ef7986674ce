package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Start action: marks [OrderDetailViewModel3.getOrderDetail2] as loading.
 */
class OrderDetailViewModel3ReceiveOrderPublishLoading(
    private val viewModel: OrderDetailViewModel3
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        viewModel.getOrderDetail2.value = StateData.Loading
    }
}
