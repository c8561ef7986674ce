/*
 * Loads an order's details and confirms its receipt over HTTP, reporting each request's progress
 * on its own LiveData. Each method launches a coroutine in rxLifeScope and wraps the awaited
 * response in a flow. The flow sets Loading on start, then Error on failure or Success with the
 * parsed body.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderDetailBean3
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class OrderDetailViewModel3 : BaseViewModel() {
    val getOrderDetail = MutableLiveData<StateData<OrderDetailBean3>>()
    /**
     * Holds the state of the receiveOrder call, with its body left untyped, rather than order
     * details.
     */
    val getOrderDetail2 = MutableLiveData<StateData<Any>>()
    /**
     * The pairs are turned into a map, so if a key repeats, only its last value is posted.
     */
    fun getOrderDetail(vararg params: Pair<String, Any>){
        rxLifeScope.launch {
            val response = RxHttp.postForm("api/Material/OrderDetials")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<OrderDetailBean3>() {})
            flow<OrderDetailBean3> {
                // Awaiting inside the flow builder lets a network or parse failure reach catch and
                // become StateData.Error instead of escaping the launched coroutine.
                emit(response.await())
            }
                .onStart {
                    getOrderDetail.value = StateData.Loading
                }
                .catch {
                    // The failure is reported as a value, so the flow ends without throwing and
                    // collect never runs for it.
                    getOrderDetail.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getOrderDetail.value = StateData.Success(it)
                }
        }


    }

    fun getOrderDetail2(vararg params: Pair<String, Any>){
        rxLifeScope.launch {
            // Confirms receipt of the order; the body is parsed loosely as Any and reported
            // through getOrderDetail2.
            val response = RxHttp.postForm("api/Material/receiveOrder")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<Any>() {})
            flow<Any> {
                emit(response.await())
            }
                .onStart {
                    getOrderDetail2.value = StateData.Loading
                }
                .catch {
                    getOrderDetail2.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getOrderDetail2.value = StateData.Success(it)
                }
        }


    }
}
