package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandManualListPublishError(
    private val model: FeedbackViewModel
) : suspend (FlowCollector<ArrayList<Item0>>, Throwable) -> Unit {

    /**
     * Runs as catch, after Loading and in place of Success; code and msg are read from the
     * throwable.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<Item0>>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        model.getGz.value = StateData.Error(code, msg)
    }
}
