/*
 * Failure step for the message-list flow: it turns the caught exception into an error state on the
 * view model's getData.
 */
package com.dorromex.bdgk.ui.page.message

import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Publishes a request failure as an error state.
class MessageViewModelGetDataPublishError(
    val viewModel: MessageViewModel
) : suspend (FlowCollector<List<MessageBean>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<MessageBean>>, e: Throwable) {
        // Message and code come from extension properties on Throwable.
        val msg = e.msg
        val code = e.code
        viewModel.getData.value = StateData.Error(code, msg)
    }
}
