package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.MyBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class MineViewModelMyDataPublishLoading(
    private val model: MineViewModel
) : suspend (FlowCollector<MyBean>) -> Unit {
    /**
     * Runs as the onStart step, so Loading is set before the request is awaited.
     */
    override suspend fun invoke(collector: FlowCollector<MyBean>) {
        model.getMyData.value = StateData.Loading
    }
}
