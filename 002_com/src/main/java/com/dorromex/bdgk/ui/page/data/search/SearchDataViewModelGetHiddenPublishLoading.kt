package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataViewModelGetHiddenPublishLoading(
    private val model: SearchDataViewModel
) : suspend (FlowCollector<HiddenBean>) -> Unit {
    /**
     * Runs as onStart, before the request is awaited, so observers see Loading first.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        model.getHiddenData.value = StateData.Loading
    }
}
