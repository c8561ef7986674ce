/*
 * Posts form parameters to the message-list endpoint and reports each request through LiveData as
 * Loading, then either Error or Success.
 */
package com.dorromex.bdgk.ui.page.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MessageDetailViewModel:BaseViewModel() {
    val getData = MutableLiveData<StateData<List<MessageBean>>>()
    /**
     * Pairs become form fields; a repeated key keeps its last value because of toMap.
     */
    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("/api/Index/getMsgList").addAll(params.toMap())
                .toParser(object : ResponseParser<List<MessageBean>>() {})
            // The request runs only when the flow is collected, so onStart posts Loading before
            // the network call starts.
            flow { emit(await.await()) }
                .onStart { getData.value = StateData.Loading }
                .catch {
                    // A failure becomes Error with the code and message read from the exception.
                    getData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getData.value = StateData.Success(it)
                }
        }
    }
}
