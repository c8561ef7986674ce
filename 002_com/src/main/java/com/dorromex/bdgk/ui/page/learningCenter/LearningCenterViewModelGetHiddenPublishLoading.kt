package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * On start of the hidden-data flow, marks the hidden data as loading.
 */
class LearningCenterViewModelGetHiddenPublishLoading(
    private val model: LearningCenterViewModel
) : suspend (FlowCollector<HiddenBean>) -> Unit {

    /**
     * Runs before the awaited emit, so loading always precedes the result or error state.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        model.getHiddenData.value = StateData.Loading
    }
}
