/*
 * A flow onStart action that puts getData into Loading before the upstream request runs.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChatGptBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// onStart action: marks the request as loading.
class ChatGptViewModelGetDataPublishLoading(private val model: ChatGptViewModel) :
    suspend (FlowCollector<ChatGptBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ChatGptBean>) {
        // LiveData.setValue throws off the main thread, so this must run on the main dispatcher.
        model.getData.value = StateData.Loading
    }
}
