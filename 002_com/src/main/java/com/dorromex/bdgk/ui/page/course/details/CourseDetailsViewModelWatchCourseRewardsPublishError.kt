/*
 * Callback that sets viewModel.watchCourseRewardsData to Error, swapping its (msg, code) arguments
 * into Error(code, msg).
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.libs.state.StateData

internal class CourseDetailsViewModelWatchCourseRewardsPublishError(
    private val viewModel: CourseDetailsViewModel
) : (String, String) -> Unit {

    override fun invoke(msg: String, code: String) {
        viewModel.watchCourseRewardsData.value = StateData.Error(code, msg)
    }

}
