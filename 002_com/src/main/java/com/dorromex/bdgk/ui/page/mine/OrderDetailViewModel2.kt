/*
 * Fetches one order's details by posting the given form pairs to a course-order endpoint, and
 * reports progress through one LiveData holding StateData. A coroutine launched in rxLifeScope
 * builds a cold flow. onStart publishes Loading before the post, catch turns a thrown failure into
 * Error with its code and message, and the collector publishes Success with the parsed bean.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OrderDetailBean2
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class OrderDetailViewModel2:BaseViewModel() {
    /**
     * Observers read request state here; the property shares its name with the method below, which
     * Kotlin allows.
     */
    val getOrderDetail = MutableLiveData<StateData<OrderDetailBean2>>()
    /**
     * 获取订单详情
     */
    fun getOrderDetail(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // The flow is cold, so nothing is posted until collect runs it at the end.
            val flow = flow {
                emit(
                    RxHttp.postForm("api/Courseapi/courseOrderDetials").addAll(params.toMap()).toParser<OrderDetailBean2>(
                        object : ResponseParser<OrderDetailBean2>() {}).await()
                )
            }.onStart { getOrderDetail.value = StateData.Loading }
                .catch {
                    // catch only sees failures from the post or parsing upstream, not from the
                    // collector below.
                    val msg = it.getMsg()
                    val code = it.getCode()
                    getOrderDetail.value = StateData.Error(code, msg)
                }

            val flowCollector = object : FlowCollector<OrderDetailBean2> {
                override suspend fun emit(value: OrderDetailBean2) {
                    getOrderDetail.value = StateData.Success(value)
                }
            }

            // On failure catch emits nothing, so the collector never runs and Error stays the last
            // state.
            flow.collect(flowCollector)
        }
    }
}
