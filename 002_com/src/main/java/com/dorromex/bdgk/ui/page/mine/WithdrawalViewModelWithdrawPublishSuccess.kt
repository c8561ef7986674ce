package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the received value as success to [WithdrawalViewModel.getData2].
 */
class WithdrawalViewModelWithdrawPublishSuccess(private val viewModel: WithdrawalViewModel) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        viewModel.getData2.value = StateData.Success(value)
    }
}
