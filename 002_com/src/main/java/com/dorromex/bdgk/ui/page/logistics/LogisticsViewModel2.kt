/*
 * Fetches logistics tracking with a form POST and reports it to observers through one LiveData as
 * Loading, then Success or Error. The request is wrapped in a flow so onStart, catch and collect
 * each set the state in turn.
 */
package com.dorromex.bdgk.ui.page.logistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.LogisticsBean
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

class LogisticsViewModel2 : BaseViewModel() {
    val getLogistics = MutableLiveData<StateData<LogisticsBean>>()

    /**
     * Params are turned into a map, so a repeated key keeps only its last value.
     */
    fun getLogistics(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Material/logisticsTracking")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<LogisticsBean>() {})
            // await() runs inside the flow, so Loading is posted before the request is awaited.
            flow { emit(await.await()) }
                .onStart {
                    getLogistics.value = StateData.Loading
                }
                .catch { e ->
                    val msg = e.msg
                    val code = e.code
                    // A failed request ends the flow here, so collect never posts Success.
                    getLogistics.value = StateData.Error(code, msg)
                }
                .collect {
                    getLogistics.value = StateData.Success(it)
                }
        }
    }
}
