package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class FeedbackViewModelBrandParamCateListPublishSuccess(
    private val model: FeedbackViewModel
) : FlowCollector<ArrayList<Item0>> {

    /**
     * Each emitted list replaces getZl with Success, even when the list is empty.
     */
    override suspend fun emit(value: ArrayList<Item0>) {
        // 结果已返回，这里回调请求结果
        model.getZl.value = StateData.Success(value)
    }
}
