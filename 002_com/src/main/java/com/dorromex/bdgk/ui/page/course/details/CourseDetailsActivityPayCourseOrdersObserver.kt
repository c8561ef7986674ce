/*
 * Passes each state of the pay-orders request, as LiveData reports it, to the given
 * ResultBuilder's loading, success or error callback.
 */
package com.dorromex.bdgk.ui.page.course.details

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class CourseDetailsActivityPayCourseOrdersObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {

    override fun onChanged(data : StateData<T>) {
        // Only Success carries data onward, and Error passes both code and message.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
        }
    }
}
