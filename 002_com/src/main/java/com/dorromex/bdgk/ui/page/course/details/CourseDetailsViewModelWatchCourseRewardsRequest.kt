/*
 * Runs as the coroutine body for watchCourseRewards: invoke calls okRequest on the view model with
 * the watch-rewards endpoint and the stored params, and passes three callback objects that are
 * each built around that same model.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.libs.core.okRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 请求观看课程奖励接口
 */
internal class CourseDetailsViewModelWatchCourseRewardsRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: CourseDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.okRequest(
            "api/Courseapi/watchCourseRewards",
            *params,
            onStart = CourseDetailsViewModelWatchCourseRewardsPublishLoading(model),
            onSuccess = CourseDetailsViewModelWatchCourseRewardsPublishSuccess(model),
            onError = CourseDetailsViewModelWatchCourseRewardsPublishError(model),
        )
    }
}
