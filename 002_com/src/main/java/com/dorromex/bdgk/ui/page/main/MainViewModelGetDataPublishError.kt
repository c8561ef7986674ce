package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.HomeTime
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Publishes a failed getData request as an error state
class MainViewModelGetDataPublishError(
    private val viewModel: MainViewModel,
) : suspend (FlowCollector<HomeTime>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<HomeTime>, e: Throwable) {
        // Message and code are taken from the throwable itself, so any failure, network or server,
        // is published the same way.
        val msg = e.msg
        val code = e.code
        // StateData.Error takes the code first, then the message.
        viewModel.getData.value = StateData.Error(code, msg)
    }
}
