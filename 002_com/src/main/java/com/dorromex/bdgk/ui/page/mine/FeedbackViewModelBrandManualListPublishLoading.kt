package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandManualListPublishLoading(
    private val model: FeedbackViewModel
) : suspend (FlowCollector<ArrayList<Item0>>) -> Unit {

    /**
     * Runs as onStart, so Loading is set before the request is awaited.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<Item0>>) {
        model.getGz.value = StateData.Loading
    }
}
