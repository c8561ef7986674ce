/*
 * Forwards each StateData update observed through an androidx lifecycle Observer to the matching
 * callback on the ResultBuilder stored in result.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/**
 * @param result 请求回调
 * */
class MineFragmentUnregisterDataObserver<T : Any?> constructor(private val result: ResultBuilder<T>) : Observer<StateData<T>> {
    override fun onChanged(data: StateData<T>) {
        // Loading triggers onLoading, and Success passes its possibly null data to onSuccess.
        // Error delivers code and msg to onError, with code first.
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
        }
    }
}
