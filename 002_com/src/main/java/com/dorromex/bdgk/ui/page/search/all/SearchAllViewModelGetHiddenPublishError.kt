package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求错误
 */
class SearchAllViewModelGetHiddenPublishError(
    private val model: SearchAllViewModel
) : suspend (FlowCollector<HiddenBean>, Throwable) -> Unit {
    /**
     * Maps any throwable to the error code and message; after this the flow ends without a
     * Success.
     */
    override suspend fun invoke(collector: FlowCollector<HiddenBean>, e: Throwable) {
        model.getHiddenData.value = StateData.Error(e.code, e.msg)
    }
}
