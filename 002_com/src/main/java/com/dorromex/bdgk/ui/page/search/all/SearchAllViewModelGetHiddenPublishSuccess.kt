package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchAllViewModelGetHiddenPublishSuccess(private val model: SearchAllViewModel) : FlowCollector<HiddenBean> {
    /**
     * Receives the single parsed result and publishes it as Success.
     */
    override suspend fun emit(value: HiddenBean) {
        model.getHiddenData.value = StateData.Success(value)
    }
}
