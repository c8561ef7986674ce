package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/** Publishes a failed home request as an error state. */
class HomeViewModelGetHomePublishError(
    private val model: HomeViewModel
) : suspend (FlowCollector<HomeBean>, Throwable) -> Unit {

    /**
     * Only upstream failures arrive here; the error replaces Loading and nothing is emitted
     * afterwards.
     */
    override suspend fun invoke(collector: FlowCollector<HomeBean>, e: Throwable) {
        val msg = e.getMsg()
        val code = e.getCode()
        model.getHomeData.setValue(StateData.Error(code, msg))
    }
}
