/*
 * No-argument callback that sets viewModel.watchCourseRewardsData to Success(true), a bare flag
 * with no payload.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.libs.state.StateData

internal class CourseDetailsViewModelWatchCourseRewardsPublishSuccess(
    private val viewModel: CourseDetailsViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.watchCourseRewardsData.value = StateData.Success(true)
    }

}
