/*
 * Observer that sends each StateData to the matching ResultBuilder callback: Loading calls
 * onLoading, Success passes its data to onSuccess, and Error passes its code and message to
 * onError.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class OrderDetailActivity3OrderDetailObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        when (data) {
            is StateData.Loading -> {
                result.onLoading.invoke()
            }
            is StateData.Success -> {
                result.onSuccess.invoke(data.data)
            }
            is StateData.Error -> {
                result.onError.invoke(data.code, data.msg)
            }
        }
    }
}
