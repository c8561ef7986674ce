/*
 * Supplies a flow body for the pay-order request: invoke suspends on the Await and emits its
 * single result, and a failed request throws instead of emitting.
 */
package com.dorromex.bdgk.ui.page.course.confirm

import com.dorromex.bdgk.bean.WxPayBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body: awaits the request and emits its result.
 */
class CourseConfirmOrderViewModelPayCourseOrdersEmitter(
    private val await: Await<WxPayBean>
) : suspend (FlowCollector<WxPayBean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<WxPayBean>) {
        collector.emit(await.await())
    }
}
