package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataViewModelSearchPublishLoading(private val viewModel: SearchDataViewModel) :
    suspend (FlowCollector<List<SearchAllBean.Library>>) -> Unit {
    /**
     * Runs as onStart, so Loading is posted before the request is awaited.
     */
    override suspend fun invoke(flow: FlowCollector<List<SearchAllBean.Library>>) {
        viewModel.searchData.value = StateData.Loading
    }
}
