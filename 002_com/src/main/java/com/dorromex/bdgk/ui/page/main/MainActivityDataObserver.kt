/*
 * LiveData observer that unwraps StateData and forwards Loading, Success or Error to the
 * ResultBuilder given at construction.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class MainActivityDataObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        when (data) {
            is StateData.Loading -> {
                result.onLoading()
            }
            is StateData.Success -> {
                result.onSuccess(data.data)
            }
            is StateData.Error -> {
                // Error states reach the builder as separate code and message values.
                result.onError(data.code, data.msg)
            }
        }
    }
}
