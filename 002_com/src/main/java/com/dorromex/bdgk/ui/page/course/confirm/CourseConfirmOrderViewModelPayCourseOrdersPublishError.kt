/*
 * Turns an error thrown in the pay-order flow into StateData.Error on the view model's
 * payCourseOrdersData. It matches the shape of a flow catch handler, ignores the collector and
 * emits nothing after the failure.
 */
package com.dorromex.bdgk.ui.page.course.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports a failed pay-order request as an error state.
 */
class CourseConfirmOrderViewModelPayCourseOrdersPublishError(
    private val model: CourseConfirmOrderViewModel
) : suspend (FlowCollector<WxPayBean>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<WxPayBean>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        model.payCourseOrdersData.value = StateData.Error(code, msg)
    }
}
