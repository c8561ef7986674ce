/*
 * Holds three LiveData streams of StateData for the mine page: unregistering, the message count
 * and the user's data. The message count is fetched inline as a form POST, parsed by an anonymous
 * ResponseParser and wrapped in a flow that sets Loading first, then Success or Error. The other
 * two requests are launched as separate blocks that receive the params and this view model.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.MessagesQuantityBean
import com.dorromex.bdgk.bean.MyBean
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

class MineViewModel : BaseViewModel() {
    val unregisterData = MutableLiveData<StateData<String>>()
    fun unregister(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(MineViewModelUnregisterRequest(params, this))
    }

    val getMessagesQuantityData = MutableLiveData<StateData<MessagesQuantityBean>>()
    fun getMessagesQuantity(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Building the call sends nothing yet; the POST runs only at await() inside the flow.
            // Duplicate keys in params keep the last value, because toMap overwrites earlier
            // pairs.
            val await = RxHttp.postForm("api/Index/messagesQuantity")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<MessagesQuantityBean>() {})
            // Publishes loading, then either the result or the error state
            flow { emit(await.await()) }
                .onStart { getMessagesQuantityData.value = StateData.Loading }
                .catch { getMessagesQuantityData.value = StateData.Error(it.code, it.msg) }
                .collect { getMessagesQuantityData.value = StateData.Success(it) }
        }
    }

    val getMyData = MutableLiveData<StateData<MyBean>>()
    fun getMyData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(MineViewModelMyDataRequest(params, this))
    }
}
