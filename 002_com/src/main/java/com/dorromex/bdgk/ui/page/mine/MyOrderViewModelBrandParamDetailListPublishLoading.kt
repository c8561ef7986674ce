package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Cs2
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * On start: marks getZl4 as loading.
 * */
class MyOrderViewModelBrandParamDetailListPublishLoading(
    private val model: MyOrderViewModel
) : suspend (FlowCollector<in ArrayList<Cs2>>) -> Unit {

    /**
     * Runs before the request is awaited, so observers see the Loading state before any Success or
     * Error state.
     */
    override suspend fun invoke(collector: FlowCollector<in ArrayList<Cs2>>) {
        model.getZl4.value = StateData.Loading
    }
}
