package com.dorromex.bdgk.ui.page.course.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Marks the pay-order request as loading when the flow starts.
 */
class CourseConfirmOrderViewModelPayCourseOrdersPublishLoading(
    private val model: CourseConfirmOrderViewModel
) : suspend (FlowCollector<WxPayBean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<WxPayBean>) {
        // Runs before the request body, so observers see Loading before any Success or Error for
        // this call.
        model.payCourseOrdersData.value = StateData.Loading
    }
}
