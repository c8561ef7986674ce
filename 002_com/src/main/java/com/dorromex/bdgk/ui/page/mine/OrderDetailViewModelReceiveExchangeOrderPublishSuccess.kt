package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.OrderDetailBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes each received order detail as success to [OrderDetailViewModel.getOrderDetail2].
 */
class OrderDetailViewModelReceiveExchangeOrderPublishSuccess(private val viewModel: OrderDetailViewModel) : FlowCollector<OrderDetailBean> {
    /**
     * Called once per emitted value; the body emits only one, so Success replaces Loading.
     */
    override suspend fun emit(value: OrderDetailBean) {
        viewModel.getOrderDetail2.value = StateData.Success(value)
    }
}
