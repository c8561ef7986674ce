/*
 * Routes every StateData emission to the ResultBuilder, so the screen handles loading, success
 * data and error code and message through separately registered lambdas.
 */
package com.dorromex.bdgk.ui.page.data.search

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class SearchDataActivityDocumentListObserver<T>(
    private val result: ResultBuilder<T>
) : Observer<StateData<out T>> {
    override fun onChanged(stateData: StateData<out T>) {
        when (stateData) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(stateData.data)
            is StateData.Error -> result.onError.invoke(stateData.code, stateData.msg)
        }
    }
}
