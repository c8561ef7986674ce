/*
 * Relays each StateData value an observed source emits to the matching ResultBuilder callback, so
 * one builder holds the loading, success and error handling.
 */
package com.dorromex.bdgk.ui.page.search

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class SearchAllActivityDelHistoryObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {
    /**
     * Success passes its data, and Error passes its code and message; any other StateData subtype
     * is ignored.
     */
    override fun onChanged(resource: StateData<T>) = when (resource) {
        is StateData.Loading -> result.onLoading.invoke()
        is StateData.Success -> result.onSuccess.invoke(resource.data)
        is StateData.Error -> result.onError(resource.code, resource.msg)
        else -> Unit
    }
}
