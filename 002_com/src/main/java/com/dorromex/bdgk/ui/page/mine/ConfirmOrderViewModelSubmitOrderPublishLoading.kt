package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ConfirmOrderViewModelSubmitOrderPublishLoading(
    private val viewModel: ConfirmOrderViewModel
) : suspend (FlowCollector<Any>) -> Unit {

    /**
     * Sets Loading and emits nothing, so collectors receive no value from this step.
     */
    override suspend fun invoke(collector: FlowCollector<Any>) {
        viewModel.getCommit2.value = StateData.Loading
    }
}
