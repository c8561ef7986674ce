/*
 * Forwards each StateData change to the ResultBuilder: Loading calls onLoading, Success passes its
 * data to onSuccess, and Error passes its code and message to onError.
 */
package com.dorromex.bdgk.ui.page.bookMall

import androidx.lifecycle.Observer

import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class BookMallActivityBookCollectionObserver<T>(val result: ResultBuilder<T>):Observer<StateData<T>>{
    override fun onChanged(data: StateData<T>?) {
        // A null value, or any other subtype, falls to the empty branch and is ignored.
        when (data) {
            is StateData.Loading -> {
                result.onLoading()
            }
            is StateData.Success -> {
                result.onSuccess(data.data)
            }
            is StateData.Error -> {
                result.onError(data.code,data.msg)
            }
            else -> {}
        }
    }
}
