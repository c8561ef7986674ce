/*
 * Wraps a prepared request so that the suspending await happens inside a flow, where operators
 * such as catch can handle its failure.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChatGptBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Flow body: emits the awaited response.
class ChatGptViewModelGetDataEmitter(private val await: Await<ChatGptBean>) :
    suspend (FlowCollector<ChatGptBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ChatGptBean>) {
        collector.emit(await.await())
    }
}
