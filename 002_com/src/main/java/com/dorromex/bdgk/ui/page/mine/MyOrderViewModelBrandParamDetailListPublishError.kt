package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Cs2
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * On failure: publishes the error code and message to getZl4.
 * */
class MyOrderViewModelBrandParamDetailListPublishError(
    private val model: MyOrderViewModel
) : suspend (FlowCollector<in ArrayList<Cs2>>, Throwable) -> Unit {

    /**
     * The code and msg extensions are read from any Throwable, so failures that are not HTTP
     * errors also end up as an Error state.
     */
    override suspend fun invoke(collector: FlowCollector<in ArrayList<Cs2>>, e: Throwable) {
        model.getZl4.value = StateData.Error(e.code, e.msg)
    }
}
