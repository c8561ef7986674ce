package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.WxPayBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Flow body: awaits the request and emits its result.
class VipViewModelVipCommitEmitter(
    private val await: Await<WxPayBean>
) : suspend (FlowCollector<WxPayBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WxPayBean>) {
        // Any failure thrown by await() here goes on down the flow, so the error handler turns it
        // into an error state.
        collector.emit(await.await())
    }
}
