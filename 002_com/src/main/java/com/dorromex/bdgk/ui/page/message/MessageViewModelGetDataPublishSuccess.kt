package com.dorromex.bdgk.ui.page.message

import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Publishes the loaded message list as a success state.
class MessageViewModelGetDataPublishSuccess(
    val viewModel: MessageViewModel
) : FlowCollector<List<MessageBean>> {

    /**
     * An empty list still counts as Success, not Error.
     */
    override suspend fun emit(value: List<MessageBean>) {
        viewModel.getData.value = StateData.Success(value)
    }
}
