/*
 * Passes the spread params to viewModel.okRequest for the pay-course-orders endpoint and mirrors
 * its callbacks into viewModel.payCourseOrdersData: Loading on start, Success(true) on success,
 * and Error on failure.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope

internal class CourseDetailsViewModelPayCourseOrdersRequest(
    private val params: Array<out Pair<String, Any>>,
    private val viewModel: CourseDetailsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The error callback receives (msg, code), but Error takes code first, so the order is
        // swapped.
        viewModel.okRequest(
            "api/Courseapi/payCourseOrders",
            *params,
            onStart = {
                viewModel.payCourseOrdersData.value = StateData.Loading
            },
            onSuccess = {
                viewModel.payCourseOrdersData.value = StateData.Success(true)
            },
            onError = { msg, code ->
                viewModel.payCourseOrdersData.value = StateData.Error(code, msg)
            }
        )
    }

}
