/*
 * Posts the given form parameters as an order-list request and reports the result through a
 * LiveData as Loading, Error or Success. The request runs inside rxLifeScope and is wrapped in a
 * one-value flow. That flow sets Loading before awaiting and turns any thrown error into Error
 * with its code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderBean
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

class OrderTab1ViewModel : BaseViewModel() {
    val getOrder = MutableLiveData<StateData<List<OrderBean>>>()

    fun getOrder(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val parser = object : ResponseParser<List<OrderBean>>() {}
            val await = RxHttp.postForm("api/Courseapi/courseOrderList")
                .addAll(params.toMap())
                .toParser(parser)
            // The request is awaited inside the flow, so onStart sets Loading first and any
            // failure from await reaches catch.
            flow { emit(await.await()) }
                .onStart { getOrder.value = StateData.Loading }
                .catch { getOrder.value = StateData.Error(it.code, it.msg) }
                .collect {
                    // The flow emits once, so each call ends in either one Success or one Error.
                    getOrder.value = StateData.Success(it)
                }
        }
    }
}
