/*
 * Adapts an Observer of StateData to a ResultBuilder, so each state change becomes one matching
 * callback on it.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class BookDetailActivityAddUserBookshelfObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>?) {
        // Null and any state not listed fall through to else, and no callback runs.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
            else -> {}
        }
    }
}
