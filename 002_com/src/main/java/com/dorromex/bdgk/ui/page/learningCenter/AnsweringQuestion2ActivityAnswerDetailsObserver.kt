/*
 * Bridges StateData emissions to a ResultBuilder. Loading, Success with its payload, and Error
 * with its code and message each invoke the matching lambda, and any other state is ignored.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class AnsweringQuestion2ActivityAnswerDetailsObserver<T>(private val result: ResultBuilder<T>) :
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
