/*
 * Maps each observed StateData onto ResultBuilder: Loading calls onLoading, Success passes its
 * data, and Error passes its code and message.
 */
package com.dorromex.bdgk.ui.page.home

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class HomeFragmentBookCollectionObserver<T>(private val result: ResultBuilder<T>) :
    Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        // Any other StateData value falls through without calling anything.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
        }
    }
}
