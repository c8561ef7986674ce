/*
 * Runs two form-post requests to a course order API and publishes each result as StateData in
 * LiveData. courseConfirmOrder builds its request and then runs a one-shot flow. The flow sets
 * Loading when it starts, Error with the throwable's code and message if it fails, and Success
 * with the parsed bean otherwise. payCourseOrders passes its params and this view model to a
 * launched block, which can write payCourseOrdersData.
 */
package com.dorromex.bdgk.ui.page.course.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.CourseConfirmOrderBean
import com.dorromex.bdgk.bean.WxPayBean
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

class CourseConfirmOrderViewModel : BaseViewModel() {

    val courseConfirmOrderData = MutableLiveData<StateData<CourseConfirmOrderBean>>()

    fun courseConfirmOrder(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // The pairs go through toMap, so if a key appears twice only its last value is posted.
            val await = RxHttp.postForm("api/Courseapi/courseConfirmOrder")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<CourseConfirmOrderBean>() {})
            flow { emit(await.await()) }
                .onStart { courseConfirmOrderData.value = StateData.Loading }
                .catch {
                    // Once catch handles an error the flow ends, so collect never runs and Success
                    // is not set after a failure.
                    courseConfirmOrderData.value = StateData.Error(it.code, it.msg)
                }
                .collect { courseConfirmOrderData.value = StateData.Success(it) }
        }
    }

    val payCourseOrdersData = MutableLiveData<StateData<WxPayBean>>()

    fun payCourseOrders(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(CourseConfirmOrderViewModelPayCourseOrdersRequest(params, this))
    }

}
