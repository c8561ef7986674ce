/*
 * Posts order-confirmation forms and publishes each request's progress as StateData through
 * LiveData: Loading when the flow starts, then Success with the parsed body, or Error with the
 * failure's code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderCommitBean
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

class ConfirmOrderViewModel: BaseViewModel() {

    val getCommit = MutableLiveData<StateData<OrderCommitBean>>()
    fun getCommit(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch({
            // The anonymous ResponseParser subclass fixes OrderCommitBean as the parse type;
            // params.toMap keeps the last value when a key repeats.
            val await = RxHttp.postForm("api/Exchange/orderConfirm")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<OrderCommitBean>() {})
            // Awaiting inside the flow lets catch turn a request or parse failure into Error.
            flow { emit(await.await()) }
                .onStart { getCommit.value = StateData.Loading }
                .catch {
                    getCommit.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getCommit.value = StateData.Success(it)
                }
        })
    }

    val getCommit2 = MutableLiveData<StateData<Any>>()
    fun getCommit2(vararg params: Pair<String, Any?>) {
        // Runs the request block with these params and this ViewModel.
        rxLifeScope.launch(ConfirmOrderViewModelSubmitOrderRequest(params, this))
    }

}
