package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求开始
 */
class SearchAllViewModelGetHiddenPublishLoading(
    private val model: SearchAllViewModel
) : suspend (FlowCollector<HiddenBean>) -> Unit {
    /**
     * Posts Loading before the request is awaited, so observers see Loading before any Error or
     * Success.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        model.getHiddenData.value = StateData.Loading
    }
}
