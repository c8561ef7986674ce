/*
 * Posts the given pairs as a form to the course category endpoint and feeds the parsed result into
 * the view model's getSecondCateData as a loading, error or success state. A flow wraps the
 * prepared request, so a loading state is published before the request's result, and any failure
 * becomes an error state instead of escaping.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class CourseViewModelGetSecondCateRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: CourseViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The call is only prepared and parsed here; the emitter below is what produces the value
        // that the flow emits.
        val await = RxHttp.postForm("api/Courseapi/getCourseCategory")
            .addAll(params.toMap())
            .toParser(CourseViewModelGetSecondCateParser())
        flow(CourseViewModelGetSecondCateEmitter(await))
            .onStart(CourseViewModelGetSecondCatePublishLoading(model))
            .catch { e ->
                val msg = e.msg
                val code = e.code
                model.getSecondCateData.value = StateData.Error(code, msg)
            }
            .collect { model.getSecondCateData.postValue(StateData.Success(it)) }
    }
}
