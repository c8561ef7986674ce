package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.MyBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class MineViewModelMyDataPublishError(
    private val model: MineViewModel
) : suspend (FlowCollector<MyBean>, Throwable) -> Unit {
    /**
     * Handles any throwable from the flow; code and msg come from the library extensions on
     * Throwable.
     */
    override suspend fun invoke(collector: FlowCollector<MyBean>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        model.getMyData.value = StateData.Error(code, msg)
    }
}
