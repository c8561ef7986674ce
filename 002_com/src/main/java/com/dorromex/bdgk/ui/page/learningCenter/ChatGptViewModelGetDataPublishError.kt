/*
 * A flow catch action for getData that turns any throwable into an Error state on the model.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChatGptBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// catch action: publishes the failure.
class ChatGptViewModelGetDataPublishError(private val model: ChatGptViewModel) :
    suspend (FlowCollector<ChatGptBean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ChatGptBean>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        val error = StateData.Error(code,msg)
        // Nothing is emitted to the collector, so the flow completes after publishing the error.
        model.getData.value = error
    }
}
