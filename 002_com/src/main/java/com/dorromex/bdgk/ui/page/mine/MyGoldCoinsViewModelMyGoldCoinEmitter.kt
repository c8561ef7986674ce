package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.GoldDetailBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body: awaits the request result and emits it.
 */
class MyGoldCoinsViewModelMyGoldCoinEmitter(
    private val await: Await<GoldDetailBean>
) : suspend (FlowCollector<GoldDetailBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GoldDetailBean>) {
        collector.emit(await.await())
    }
}
