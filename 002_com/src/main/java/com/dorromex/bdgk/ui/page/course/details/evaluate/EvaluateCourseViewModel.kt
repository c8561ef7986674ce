/*
 * Posts a course review and reports its progress through evaluateCourseData. evaluateCourse
 * launches okRequest in rxLifeScope, spreading the caller's pairs as the request parameters. The
 * start, success and error callbacks set Loading, Success(true) or Error for the activity to
 * observe.
 */
package com.dorromex.bdgk.ui.page.course.details.evaluate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class EvaluateCourseViewModel : BaseViewModel() {
    val evaluateCourseData = MutableLiveData<StateData<Boolean>>()

    fun evaluateCourse(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            okRequest(
                "api/Courseealuate/postCourseEvaluate",
                *params,
                onStart = {
                    evaluateCourseData.value = StateData.Loading
                },

                onSuccess = {
                    evaluateCourseData.value = StateData.Success(true)
                },

                onError = { msg, code ->
                    evaluateCourseData.value = StateData.Error(code, msg)
                },

                )
        }
    }
}
