/*
 * A terminal collector for getData. It wraps each received bean in Success and writes it straight
 * to the model's LiveData.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChatGptBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ChatGptViewModelGetDataPublishSuccess(private val model: ChatGptViewModel): FlowCollector<ChatGptBean> {
    override suspend fun emit(value: ChatGptBean) {
        val bean = value
        val success = StateData.Success(bean)
        model.getData.value = success
    }

}
