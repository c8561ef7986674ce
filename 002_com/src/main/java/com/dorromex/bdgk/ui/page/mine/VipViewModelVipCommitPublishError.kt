package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Publishes a request failure as an error state.
class VipViewModelVipCommitPublishError(
    private val model: VipViewModel
) : suspend (FlowCollector<WxPayBean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WxPayBean>, e: Throwable) {
        val msg = e.getMsg()
        val code = e.getCode()
        // Code and message come from the throwable, so a network failure and a server rejection
        // both end here in the same way.
        model.getVipCommit.value = StateData.Error(code, msg)
    }
}
