package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandManualListPublishSuccess(
    private val model: FeedbackViewModel
) : FlowCollector<ArrayList<Item0>> {

    /**
     * Receives the single list from the request; an empty list still counts as Success.
     */
    override suspend fun emit(value: ArrayList<Item0>) {
        model.getGz.value = StateData.Success(value)
    }
}
