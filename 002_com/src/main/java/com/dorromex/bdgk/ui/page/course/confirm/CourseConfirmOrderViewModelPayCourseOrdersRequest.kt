/*
 * Runs a course-order payment request as a suspend function. The form POST is parsed into a
 * WxPayBean and wrapped in a flow, so the view model gets a loading state on start, an error state
 * on failure and a success state for each emitted value.
 */
package com.dorromex.bdgk.ui.page.course.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp

internal class CourseConfirmOrderViewModelPayCourseOrdersRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: CourseConfirmOrderViewModel
) : suspend (CoroutineScope) -> Unit {

    // Posts the order form and publishes the parsed WeChat pay data on success
    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps the last value when a key appears more than once in params.
        val await: Await<WxPayBean> = RxHttp.postForm("api/Courseapi/payCourseOrders").addAll(params.toMap())
            .toParser(CourseConfirmOrderViewModelPayCourseOrdersParser())
        flow(CourseConfirmOrderViewModelPayCourseOrdersEmitter(await))
            .onStart(CourseConfirmOrderViewModelPayCourseOrdersPublishLoading(model))
            .catch(CourseConfirmOrderViewModelPayCourseOrdersPublishError(model))
            .collect {
                // A new Success wrapper is assigned for each value the flow emits.
                model.payCourseOrdersData.value = StateData.Success(it)
            }
    }
}
