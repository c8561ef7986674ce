/*
 * Maps StateData emissions onto a ResultBuilder. Loading, Success with its data, and Error with
 * its code and message call the corresponding lambda, and any remaining state is silently skipped.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class AnsweringQuestion2ActivityQuestionPoolsObserver<T>(private val result: ResultBuilder<T>) :
    Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        when (data) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(data.data)
            is StateData.Error -> result.onError.invoke(
                data.code,
                data.msg
            )
            else -> {}
        }
    }
}
