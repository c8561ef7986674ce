/*
 * Adapts a ResultBuilder of callbacks into a lifecycle Observer, so each StateData state is sent
 * to its loading, success or error callback; ZlActivity uses it for the getZl stream.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class ZlActivityParamCategoryObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {

    override fun onChanged(data: StateData<T>) {
        when(data) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(data.data)
            is StateData.Error -> result.onError.invoke(data.code, data.msg)
        }
    }

}
