/*
 * Posts params as a form to the course-details endpoint and parses the reply into a CourseBean.
 * Progress goes to viewModel.getCourseInfoData: Loading when collection starts, Success with the
 * bean, or Error with the exception's code and msg.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.bdgk.bean.CourseBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class CourseDetailsViewModelGetCourseInfoRequest(
    private val params: Array<out Pair<String, Any>>,
    private val viewModel: CourseDetailsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the request is built here. toMap keeps the last value when a key is repeated.
        val await = RxHttp.postForm("api/Courseapi/getCourseDetails")
            .addAll(params.toMap())
            .toParser<CourseBean>(CourseDetailsViewModelGetCourseInfoParser())
        flow {
            // Calling await() inside the flow sends any exception it throws to catch below instead
            // of out of invoke.
            emit(await.await())
        }
            .onStart {
                viewModel.getCourseInfoData.value = StateData.Loading
            }
            .catch { e ->
                val msg = e.msg
                val code = e.code
                viewModel.getCourseInfoData.value = StateData.Error(code, msg)
            }
            .collect {
                viewModel.getCourseInfoData.value = StateData.Success(it)
            }
    }

}
