package com.dorromex.libs.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes the request state and calls the matching callback of [block].
 */
fun <T> LiveData<StateData<T>>.observeState(owner: LifecycleOwner, block: ResultBuilder<T>.() -> Unit) {
    // The block runs once, here, so the callbacks are fixed before any state arrives.
    val result = ResultBuilder<T>().apply(block)
    observe(owner) { state ->
        when (state) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(state.data)
            is StateData.Error -> result.onError(state.code, state.msg)
            // A null value set on the LiveData is ignored.
            null -> {}
        }
    }
}
