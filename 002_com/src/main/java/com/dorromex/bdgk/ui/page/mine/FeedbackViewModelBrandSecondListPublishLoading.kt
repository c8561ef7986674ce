package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandSecondListPublishLoading(
    private val model: FeedbackViewModel
) : suspend (FlowCollector<ArrayList<BankList>>) -> Unit {

    /**
     * Runs before the request is awaited, so observers of getMore see Loading before any result or
     * error.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<BankList>>) {
        model.getMore.value = StateData.Loading
    }
}
