package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.HomeTime
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Awaits the request and emits its result into the flow
class MainViewModelGetDataEmitter(
    private val await: Await<HomeTime>,
) : suspend (FlowCollector<HomeTime>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<HomeTime>) {
        // Suspends until the response arrives; a thrown failure is not handled here and ends the
        // flow with that exception.
        collector.emit(await.await())
    }
}
