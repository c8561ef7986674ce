package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ConfirmOrderViewModelSubmitOrderPublishError(
    private val viewModel: ConfirmOrderViewModel
) : suspend (FlowCollector<Any>, Throwable) -> Unit {

    /**
     * Maps any Throwable to Error through the code and msg extensions; nothing is emitted, so no
     * Success follows.
     */
    override suspend fun invoke(collector: FlowCollector<Any>, e: Throwable) {
        viewModel.getCommit2.value = StateData.Error(e.code, e.msg)
    }
}
