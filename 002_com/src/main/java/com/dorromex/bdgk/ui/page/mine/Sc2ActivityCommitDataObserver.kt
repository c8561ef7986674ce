/*
 * Routes each observed StateData emission to the matching callback of the ResultBuilder passed in
 * at construction.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class Sc2ActivityCommitDataObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {

    override fun onChanged(data: StateData<out T>) {
        // Success hands over its payload and Error its code and message; a state matching no
        // branch runs no callback.
        when (data) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(data.data)
            is StateData.Error -> result.onError.invoke(data.code, data.msg)
        }
    }
}
