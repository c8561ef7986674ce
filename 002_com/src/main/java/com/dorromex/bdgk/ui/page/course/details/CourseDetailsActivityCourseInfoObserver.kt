/*
 * Turns each course info state update from LiveData into a loading, success or error call on the
 * given ResultBuilder.
 */
package com.dorromex.bdgk.ui.page.course.details

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class CourseDetailsActivityCourseInfoObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {

    override fun onChanged(data : StateData<T>) {
        // Success sends its data onward, and Error sends its code and message.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
        }
    }
}
