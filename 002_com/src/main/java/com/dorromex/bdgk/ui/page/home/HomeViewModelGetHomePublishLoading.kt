package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/** Marks the home data as loading when the flow starts. */
class HomeViewModelGetHomePublishLoading(
    private val model: HomeViewModel
) : suspend (FlowCollector<HomeBean>) -> Unit {

    /**
     * Runs before the request is made, so Loading always precedes the result.
     */
    override suspend fun invoke(collector: FlowCollector<HomeBean>) {
        model.getHomeData.setValue(StateData.Loading)
    }
}
