/*
 * Suspending flow step that waits on the held request and emits its one message list to the
 * collector.
 */
package com.dorromex.bdgk.ui.page.message

import com.dorromex.bdgk.bean.MessageBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Emits the awaited response into the flow.
class MessageViewModelGetDataEmitter(
    val await: Await<List<MessageBean>>
) : suspend (FlowCollector<List<MessageBean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<MessageBean>>) {
        // If the request fails, await throws, so nothing is emitted.
        collector.emit(await.await())
    }
}
