/*
 * Supplies a flow body that waits for the key response and emits it as the flow's single value.
 */
package com.dorromex.bdgk.ui.page.main

import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Flow body: awaits the response and emits it
class MainViewModelGetTBSKeyPopConfigInvokeSuspendInlinedRequestClosure1x2(
    private val await: Await<MainViewModel.KeyBean>
) : suspend (FlowCollector<MainViewModel.KeyBean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<MainViewModel.KeyBean>) {
        // If the await fails, it throws here and a downstream catch can handle it.
        collector.emit(await.await())
    }
}
