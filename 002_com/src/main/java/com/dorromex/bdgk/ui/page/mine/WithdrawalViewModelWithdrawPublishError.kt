package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler: publishes the failure's code and message to [WithdrawalViewModel.getData2].
 */
class WithdrawalViewModelWithdrawPublishError(
    private val viewModel: WithdrawalViewModel
) : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, e: Throwable) {
        viewModel.getData2.value = StateData.Error(e.code, e.msg)
    }
}
