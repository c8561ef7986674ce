package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求开始时设置加载状态
 */
class HomeViewModelGetBankPublishLoading(
    private val viewModel: HomeViewModel
) : suspend (FlowCollector<ArrayList<BankList>>) -> Unit {

    /**
     * This runs before the request is awaited, so observers see Loading first on every call.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<BankList>>) {
        viewModel.getBank.value = StateData.Loading
    }
}
