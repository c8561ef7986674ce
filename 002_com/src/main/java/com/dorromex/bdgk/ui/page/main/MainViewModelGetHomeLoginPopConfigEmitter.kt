package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.PopUpDataBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Awaits the request and emits its result into the flow.
 */
class MainViewModelGetHomeLoginPopConfigEmitter(
    private val await: Await<PopUpDataBean>
) : suspend (FlowCollector<PopUpDataBean>) -> Unit {

    /**
     * Emits one value; a failed await throws here instead of emitting.
     */
    override suspend fun invoke(collector: FlowCollector<PopUpDataBean>) {
        collector.emit(await.await())
    }
}
