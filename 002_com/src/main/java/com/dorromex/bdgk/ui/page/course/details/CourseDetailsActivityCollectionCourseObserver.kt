/*
 * Feeds each StateData value from an observed LiveData into the matching ResultBuilder callback.
 */
package com.dorromex.bdgk.ui.page.course.details

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class CourseDetailsActivityCollectionCourseObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {

    override fun onChanged(data : StateData<T>) {
        // Success hands over its payload and Error its code and message, while Loading only
        // signals the builder.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
        }
    }
}
