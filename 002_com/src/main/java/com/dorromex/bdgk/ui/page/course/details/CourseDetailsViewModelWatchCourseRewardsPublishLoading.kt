/*
 * No-argument callback that sets viewModel.watchCourseRewardsData to Loading, alongside the
 * Success and Error handlers.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.libs.state.StateData

internal class CourseDetailsViewModelWatchCourseRewardsPublishLoading(
    private val viewModel: CourseDetailsViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.watchCourseRewardsData.value = StateData.Loading
    }

}
