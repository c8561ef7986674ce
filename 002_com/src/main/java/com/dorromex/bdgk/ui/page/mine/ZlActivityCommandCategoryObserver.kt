/*
 * Turns each StateData update into a call on the matching ResultBuilder callback: Loading invokes
 * onLoading, Success passes its data to onSuccess, and Error passes its code and message to
 * onError.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/**
 * Same dispatch as ZlActivityParamCategoryObserver, used for the getZl2 stream (command categories).
 */
class ZlActivityCommandCategoryObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {

    override fun onChanged(data: StateData<T>) {
        when(data) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(data.data)
            is StateData.Error -> result.onError.invoke(data.code, data.msg)
        }
    }

}
