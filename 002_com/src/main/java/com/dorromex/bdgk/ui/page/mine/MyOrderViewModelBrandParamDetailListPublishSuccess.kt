package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Cs2
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes each received list to getZl4 as a success state.
 * */
class MyOrderViewModelBrandParamDetailListPublishSuccess(
    private val model: MyOrderViewModel
) : FlowCollector<ArrayList<Cs2>> {

    /**
     * Called once per emitted value, so it replaces whatever state getZl4 held before.
     */
    override suspend fun emit(value: ArrayList<Cs2>) {
        model.getZl4.value = StateData.Success(value)
    }
}
