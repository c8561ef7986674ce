package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandParamCateListPublishError(
    private val model: FeedbackViewModel
) : suspend (FlowCollector<ArrayList<Item0>>, Throwable) -> Unit {

    /**
     * The collector is unused and nothing is re-emitted, so a failure ends the flow with getZl
     * holding Error.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<Item0>>, cause: Throwable) {
        val errorMsg = cause.msg
        val errorCode = cause.code
        // 回调错误信息
        model.getZl.value = StateData.Error(errorCode, errorMsg)
    }
}
