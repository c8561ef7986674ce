package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class SearchDataViewModelGetHiddenPublishError(
    private val model: SearchDataViewModel
) : suspend (FlowCollector<HiddenBean>, Throwable) -> Unit {
    /**
     * Handles upstream failures only: code and message are pulled from the throwable, and nothing
     * is re-emitted, so the flow completes after Error.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>, e: Throwable) {
        val errorMsg = e.getMsg()
        val errorCode = e.getCode()
        model.getHiddenData.value = StateData.Error(errorCode, errorMsg)
    }
}
