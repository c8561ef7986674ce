/*
 * Forwards each StateData change to the matching ResultBuilder callback; the out T projection lets
 * it accept data of any subtype of T.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/** 状态观察者回调辅助 */
class BookDetailActivityBookDetailObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>?) {
        // A null value or any unlisted state matches else, so nothing is called.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
            else -> {}
        }
    }
}
