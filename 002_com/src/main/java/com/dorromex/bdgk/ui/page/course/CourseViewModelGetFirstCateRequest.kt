/*
 * Builds a form POST to the course-category endpoint from the caller's key/value params, then runs
 * it through a flow whose start, failure and result stages each write to the model's
 * getFirstCateData state.
 */
package com.dorromex.bdgk.ui.page.course

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Coroutine body that requests the first-level course categories.
internal class CourseViewModelGetFirstCateRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: CourseViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If a key repeats in params, toMap keeps only the last value.
        val await = RxHttp.postForm("api/Courseapi/getCourseCategory")
            .addAll(params.toMap())
            .toParser(CourseViewModelGetFirstCateParser())
        // Because onStart runs before the emitter body, Loading is always published before Success
        // or Error.
        flow(CourseViewModelGetFirstCateEmitter(await))
            .onStart(CourseViewModelGetFirstCatePublishLoading(model))
            .catch(CourseViewModelGetFirstCatePublishError(model))
            .collect(CourseViewModelGetFirstCatePublishSuccess(model))
    }
}
