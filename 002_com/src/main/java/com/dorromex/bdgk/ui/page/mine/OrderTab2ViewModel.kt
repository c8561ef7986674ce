/*
 * Fetches the material order list with a form POST and reports each stage to observers through
 * getOrder as StateData. Calling getOrder(...) launches a coroutine tied to the view model's
 * lifecycle, publishes Loading, awaits the parsed response, then publishes Success or Error.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderBean2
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

class OrderTab2ViewModel : BaseViewModel(){
    val getOrder = MutableLiveData<StateData<List<OrderBean2>>>()

    fun getOrder(vararg params: Pair<String, Any?>){
        rxLifeScope.launch {
            // Each pair becomes a form field; with duplicate keys, toMap keeps the last value.
            val await = RxHttp.postForm("api/Material/materialOrderList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<OrderBean2>>() {})
            // The await runs inside the flow so onStart sets Loading before it, and catch turns
            // any failure into Error with its code and message.
            flow { emit(await.await()) }
                .onStart { getOrder.value = StateData.Loading }
                .catch {
                    val msg = it.msg
                    val code = it.code
                    getOrder.value = StateData.Error(code, msg)
                }.collect {
                    getOrder.value = StateData.Success(it)
                }
        }
    }

}
