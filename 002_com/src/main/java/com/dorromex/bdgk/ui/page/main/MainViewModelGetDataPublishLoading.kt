package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.HomeTime
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Marks getData as loading when the flow starts
class MainViewModelGetDataPublishLoading(
    private val viewModel: MainViewModel,
) : suspend (FlowCollector<HomeTime>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<HomeTime>) {
        // Runs as the flow starts, before any response, so observers see Loading first.
        viewModel.getData.value = StateData.Loading
    }
}
