package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ConfirmOrderViewModelSubmitOrderPublishSuccess(
    private val viewModel: ConfirmOrderViewModel
) : FlowCollector<Any> {

    /**
     * Each emitted value becomes Success; it is never null because the type is Any.
     */
    override suspend fun emit(value: Any) {
        viewModel.getCommit2.value = StateData.Success(value)
    }
}
