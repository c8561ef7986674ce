package com.dorromex.bdgk.ui.page.message

import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Marks the message list as loading when the flow starts.
class MessageViewModelGetDataPublishLoading(
    val viewModel: MessageViewModel
) : suspend (FlowCollector<List<MessageBean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<MessageBean>>) {
        // Runs before any emission, so observers see Loading first on every call.
        viewModel.getData.value = StateData.Loading
    }
}
