package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataViewModelSearchPublishError(private val viewModel: SearchDataViewModel) :
    suspend (FlowCollector<List<SearchAllBean.Library>>, Throwable) -> Unit {
    override suspend fun invoke(
        flow: FlowCollector<List<SearchAllBean.Library>>,
        e: Throwable
    ) {
        // The code and message come from the throwable, so an Error state carries them for
        // display.
        val errorMsg = e.getMsg()
        val errorCode = e.getCode()
        // After this, the flow completes without emitting, and no Success follows the Error.
        viewModel.searchData.value = StateData.Error(errorCode, errorMsg)
    }
}
