/*
 * Posts the given form parameters to the exchange-order endpoint and publishes the parsed order
 * list through a LiveData as a state. Each call first sets Loading, then either Success with the
 * list or Error with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderListBean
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

class MyExchangeViewModel: BaseViewModel() {

    /**
     * Shares its name with the method that fills it, and receives one Loading followed by one
     * Success or Error per call.
     */
    val getOrderList = MutableLiveData<StateData<List<OrderListBean>>>()

    /**
     * toMap keeps the last value when a key appears more than once.
     */
    fun getOrderList(vararg params: Pair<String, Any>) {

        rxLifeScope.launch {
            // The anonymous subclass keeps the List<OrderListBean> type argument visible at
            // runtime for parsing.
            val parser = object : ResponseParser<List<OrderListBean>>() {}
            val await = RxHttp.postForm("/api/Exchange/myExchangeOrder")
                .addAll(params.toMap())
                .toParser(parser)
            // The request runs only when await() is called inside the flow, so onStart's Loading
            // is set before the network call.
            flow { emit(await.await()) }
                .onStart { getOrderList.value = StateData.Loading }
                .catch { e ->
                    getOrderList.value = StateData.Error(e.code,e.msg)
                }
                .collect { data ->

                    getOrderList.value = StateData.Success(data)
                }
        }
    }

}
