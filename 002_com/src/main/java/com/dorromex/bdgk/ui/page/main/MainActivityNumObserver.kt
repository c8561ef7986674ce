/*
 * Observer that translates StateData into ResultBuilder calls: Loading maps to onLoading, Success
 * to onSuccess with its data, Error to onError with code and message.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class MainActivityNumObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        // The state's runtime type picks the single callback invoked.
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
