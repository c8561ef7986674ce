package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.OrderDetailBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Start action: marks [OrderDetailViewModel.getOrderDetail2] as loading.
 */
class OrderDetailViewModelReceiveExchangeOrderPublishLoading(
    private val viewModel: OrderDetailViewModel
) : suspend (FlowCollector<OrderDetailBean>) -> Unit {
    /**
     * Runs before the request body, so observers always see Loading before Success or Error.
     */
    override suspend fun invoke(collector: FlowCollector<OrderDetailBean>) {
        viewModel.getOrderDetail2.value = StateData.Loading
    }
}
