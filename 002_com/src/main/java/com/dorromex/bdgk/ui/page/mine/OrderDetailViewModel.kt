/*
 * Turns order detail requests into LiveData states. getOrderDetail runs a one-shot flow whose
 * start, failure and value set Loading, Error or Success on the property of the same name;
 * getOrderDetail2 passes its parameters and this ViewModel to a separate request object launched
 * in the same scope.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderDetailBean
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

class OrderDetailViewModel : BaseViewModel() {
    val getOrderDetail = MutableLiveData<StateData<OrderDetailBean>>()

    /**
     * Requests the order detail and publishes the loading, success or error state to [getOrderDetail].
     */
    fun getOrderDetail(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            flow {
                // Duplicate parameter keys collapse in toMap, keeping the last; the anonymous
                // ResponseParser subclass keeps the OrderDetailBean type argument for parsing.
                val result: OrderDetailBean = RxHttp.postForm("Api/Exchange/exchangeOrderDetails")
                    .addAll(params.toMap())
                    .toParser(object : ResponseParser<OrderDetailBean>() {})
                    .await()

                emit(result)
            }.onStart {
                // Runs before the flow body, so observers see Loading before the request starts.
                getOrderDetail.value = StateData.Loading
            }.catch { e ->
                getOrderDetail.value = StateData.Error(e.code, e.msg)
            }.collect { detail ->
                getOrderDetail.value = StateData.Success(detail)
            }
        }
    }

    /**
     * Confirms receipt of the order, publishing its state to [getOrderDetail2].
     */
    fun getOrderDetail2(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(OrderDetailViewModelReceiveExchangeOrderRequest(params, this))
    }

    val getOrderDetail2 = MutableLiveData<StateData<OrderDetailBean>>()
}
