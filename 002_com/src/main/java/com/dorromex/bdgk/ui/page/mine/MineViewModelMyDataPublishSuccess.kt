package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.MyBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class MineViewModelMyDataPublishSuccess(
    private val model: MineViewModel
) : FlowCollector<MyBean> {
    /**
     * Called only for an emitted response, so Success follows Loading and never follows Error.
     */
    override suspend fun emit(value: MyBean) {
        model.getMyData.value = StateData.Success(value)
    }
}
