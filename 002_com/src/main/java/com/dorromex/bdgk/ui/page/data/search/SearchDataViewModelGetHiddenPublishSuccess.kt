package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataViewModelGetHiddenPublishSuccess(
    private val model: SearchDataViewModel
) : FlowCollector<HiddenBean> {
    /**
     * Receives the single awaited response and publishes it as Success.
     */
    override suspend fun emit(value: HiddenBean) {
        model.getHiddenData.value = StateData.Success(value)
    }
}
