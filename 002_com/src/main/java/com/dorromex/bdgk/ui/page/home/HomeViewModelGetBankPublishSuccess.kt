package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求成功时设置结果
 */
class HomeViewModelGetBankPublishSuccess(
    private val viewModel: HomeViewModel
) : FlowCollector<ArrayList<BankList>> {

    /**
     * This is called once per successful response and replaces any earlier Loading or Error state.
     */
    override suspend fun emit(value: ArrayList<BankList>) {
        viewModel.getBank.value = StateData.Success(value)
    }
}
