/*
 * Observer that relays StateData to a ResultBuilder, mapping Loading, Success and Error onto the
 * builder's onLoading, onSuccess and onError.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class MainActivityStartObserveInlinedObserveStateClosure<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        when (data) {
            is StateData.Loading -> {
                result.onLoading()
            }
            is StateData.Success -> {
                // The payload's type follows the observer's T.
                result.onSuccess(data.data)
            }
            is StateData.Error -> {
                result.onError(data.code, data.msg)
            }
        }
    }
}
