/*
 * Wraps a pending HiddenBean response as a flow builder block that emits that one value.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.HiddenBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Flow body: awaits the response and emits it.
class SearchDataViewModelGetHiddenEmitter(
    private val await: Await<HiddenBean>
) : suspend (FlowCollector<HiddenBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        // If await throws, the exception passes to the flow that runs this block.
        collector.emit(await.await())
    }
}
