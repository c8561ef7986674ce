/*
 * Dispatches each StateData value it observes to the Loading, Success or Error callback of the
 * given ResultBuilder.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class Sc2ActivityUserManualsObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {

    override fun onChanged(data: StateData<out T>) {
        // Loading calls its callback with no arguments, while Success passes the data and Error
        // passes the code and message.
        when (data) {
            is StateData.Loading -> result.onLoading.invoke()
            is StateData.Success -> result.onSuccess.invoke(data.data)
            is StateData.Error -> result.onError.invoke(data.code, data.msg)
        }
    }
}
