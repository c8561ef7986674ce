package com.dorromex.bdgk.ui.page.message

import androidx.lifecycle.viewModelScope
import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.base.BaseViewModel
import kotlinx.coroutines.launch

class MessageViewModel : BaseViewModel() {

    // 个人消息
    val msgList = stateFlow<List<MessageBean>, String>()

    /**
     * Each pair is passed through unchanged as a request parameter; the result replaces msgList
     * wholesale rather than appending.
     */
    fun getData(vararg params: Pair<String, Any>) {
        viewModelScope.launch {
            request<List<MessageBean>>("/api/Index/getMsgList", *params) {
                msgList.value = it
            }
        }
    }
}
