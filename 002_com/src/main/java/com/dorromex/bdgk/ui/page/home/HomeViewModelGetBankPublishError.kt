package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求失败时设置错误状态
 */
class HomeViewModelGetBankPublishError(
    private val viewModel: HomeViewModel
) : suspend (FlowCollector<ArrayList<BankList>>, Throwable) -> Unit {

    /**
     * This posts Error and emits nothing, so the flow ends without a value and Success is never
     * set.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<BankList>>, e: Throwable) {
        val msg = e.getMsg()
        val code = e.getCode()
        viewModel.getBank.value = StateData.Error(code, msg)
    }
}
