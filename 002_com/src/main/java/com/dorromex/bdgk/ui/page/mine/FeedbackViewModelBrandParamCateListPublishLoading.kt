package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandParamCateListPublishLoading(
    private val model: FeedbackViewModel
) : suspend (FlowCollector<ArrayList<Item0>>) -> Unit {

    /**
     * The collector is unused; this runs before the request so Loading always precedes Error or
     * Success.
     */
    override suspend fun invoke(collector: FlowCollector<ArrayList<Item0>>) {
        // 开始请求前展示加载中...
        model.getZl.value = StateData.Loading
    }
}
