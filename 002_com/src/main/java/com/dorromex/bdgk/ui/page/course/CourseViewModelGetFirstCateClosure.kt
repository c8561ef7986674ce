package com.dorromex.bdgk.ui.page.course

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Coroutine body that requests the first-level course categories.
internal class CourseViewModelGetFirstCateClosure(
    private val params: Array<out Pair<String, Any?>>,
    private val model: CourseViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Building the request only prepares it; nothing is sent until the flow body calls await.
        // Later pairs with a duplicate key replace earlier ones in toMap.
        val await = RxHttp.postForm("api/Courseapi/getCourseCategory")
            .addAll(params.toMap())
            .toParser(CourseViewModelGetFirstCateInvokeSuspendInlinedRequestClosure1x1())
        // Loading is published on start, failures go to the catch step, and the collected result
        // is the success value.
        flow(CourseViewModelGetFirstCateInvokeSuspendInlinedRequestClosure1x2(await))
            .onStart(CourseViewModelGetFirstCateInvokeSuspendInlinedRequestClosure1x3(model))
            .catch(CourseViewModelGetFirstCateInvokeSuspendInlinedRequestClosure1x4(model))
            .collect(CourseViewModelGetFirstCateInvokeSuspendInlinedRequestClosure1x5(model))
    }
}
