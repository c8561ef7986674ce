package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Publishes the received payment data as a success state.
class VipViewModelVipCommitPublishSuccess(
    private val model: VipViewModel
) : FlowCollector<WxPayBean> {
    override suspend fun emit(value: WxPayBean) {
        // This runs once per emitted value. The flow body emits one response, so Success is set at
        // most once.
        model.getVipCommit.value = StateData.Success(value)
    }
}
