/*
 * Relays each StateData emission to the wrapped ResultBuilder: Loading calls onLoading, Success
 * hands its data to onSuccess, and Error passes its code and message to onError.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/**
 * The out projection lets this observer accept StateData of any subtype of T.
 */
class BookDetailActivityAddBookOrderObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result
                .onError(data.code, data.msg)
        }
    }
}
