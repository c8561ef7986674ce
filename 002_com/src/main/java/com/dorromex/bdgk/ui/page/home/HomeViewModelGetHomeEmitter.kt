/*
 * Wraps an Await for the home response as a flow body that emits one value.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/** Emits the awaited home response into the flow. */
class HomeViewModelGetHomeEmitter(
    private val await: Await<HomeBean>
) : suspend (FlowCollector<HomeBean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<HomeBean>) {
        // await() suspends until the response arrives; a failure is thrown into the flow.
        collector.emit(await.await())
    }
}
