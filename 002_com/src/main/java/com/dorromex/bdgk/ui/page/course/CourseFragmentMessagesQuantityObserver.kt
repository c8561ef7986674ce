/*
 * Maps each StateData value onto the ResultBuilder: onLoading for Loading, onSuccess with data for
 * Success, onError with code and message for Error.
 */
package com.dorromex.bdgk.ui.page.course

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class CourseFragmentMessagesQuantityObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {
    override fun onChanged(data: StateData<T>?) {
        when (data) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(data.data)
            is StateData.Error -> result.onError.invoke(data.code, data.msg)
            // Nothing happens for a null value.
            null -> {}
        }
    }
}
