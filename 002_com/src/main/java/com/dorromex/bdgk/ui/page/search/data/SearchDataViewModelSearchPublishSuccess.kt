package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataViewModelSearchPublishSuccess(private val viewModel: SearchDataViewModel) :
    FlowCollector<List<SearchAllBean.Library>> {
    /**
     * Each emitted list replaces searchData with Success; an empty list is still Success.
     */
    override suspend fun emit(value: List<SearchAllBean.Library>) {
        viewModel.searchData.value = StateData.Success(value)
    }
}
