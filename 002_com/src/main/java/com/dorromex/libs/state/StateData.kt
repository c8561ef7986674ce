package com.dorromex.libs.state

/**
 * State of one request: loading, its data, or the error code and message of a failure.
 */
sealed class StateData<out T> {
    /**
     * Loading and Error are StateData<Nothing>, so with `out T` they fit every StateData<T>.
     */
    object Loading : StateData<Nothing>()

    data class Success<out T>(val data: T) : StateData<T>()

    data class Error(val code: String, val msg: String) : StateData<Nothing>()
}
