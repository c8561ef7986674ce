/*
 * Adapts a ResultBuilder into a LiveData Observer by turning each StateData change into a call to
 * the matching callback.
 */
package com.dorromex.bdgk.ui.page.bookMall.list

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class BookListStateObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {
    override fun onChanged(data: StateData<T>) {
        // Any StateData variant other than these three is ignored.
        when(data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Error -> result.onError(data.code, data.msg)
            is StateData.Success -> result.onSuccess(data.data)
            else -> {}
        }
    }

}
