package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Marks the popup config request as loading when the flow starts.
 */
class MainViewModelGetHomeLoginPopConfigPublishLoading(
    private val viewModel: MainViewModel
) : suspend (FlowCollector<PopUpDataBean>) -> Unit {

    /**
     * Runs before the request emits, so observers see Loading first; the collector is unused.
     */
    override suspend fun invoke(collector: FlowCollector<PopUpDataBean>) {
        viewModel.getHomeLoginPopConfigData.value = StateData.Loading
    }
}
