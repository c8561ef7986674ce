package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Marks the hidden data as loading when the flow starts
class MyOrderViewModelHiddenPublishLoading(
    private val viewModel: MyOrderViewModel
) : suspend (FlowCollector<HiddenBean>) -> Unit {

    /**
     * Runs before the first collect, so observers get Loading before any result or error reaches
     * getHiddenData.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        viewModel.getHiddenData.value = StateData.Loading
    }
}
