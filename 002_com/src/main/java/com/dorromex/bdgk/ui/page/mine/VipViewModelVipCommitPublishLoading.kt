package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Marks the VIP order request as loading when the flow starts.
class VipViewModelVipCommitPublishLoading(
    private val model: VipViewModel
) : suspend (FlowCollector<WxPayBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WxPayBean>) {
        // This runs before the request body, so observers see Loading before the request is sent.
        model.getVipCommit.value = StateData.Loading
    }
}
