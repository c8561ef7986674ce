package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Start action: marks [WithdrawalViewModel.getData2] as loading.
 */
class WithdrawalViewModelWithdrawPublishLoading(
    private val viewModel: WithdrawalViewModel
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        viewModel.getData2.value = StateData.Loading
    }
}
