/*
 * Passes StateData emissions on to a ResultBuilder: Loading triggers onLoading, Success hands its
 * data to onSuccess, Error hands code and message to onError.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class MainActivityUpdataObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        // Branch choice depends only on the state's runtime type.
        when (data) {
            is StateData.Loading -> {
                result.onLoading()
            }
            is StateData.Success -> {
                result.onSuccess(data.data)
            }
            is StateData.Error -> {
                result.onError(data.code, data.msg)
            }
        }
    }
}
