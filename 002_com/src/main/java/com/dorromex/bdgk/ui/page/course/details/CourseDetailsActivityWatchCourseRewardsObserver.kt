/*
 * Relays each course rewards state from LiveData to the ResultBuilder, one callback per state
 * kind.
 */
package com.dorromex.bdgk.ui.page.course.details

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class CourseDetailsActivityWatchCourseRewardsObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {

    override fun onChanged(data : StateData<T>) {
        // Success supplies its payload, Error its code and message, and Loading calls onLoading
        // with no arguments.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
        }
    }
}
