package com.dorromex.libs.state

/**
 * The callbacks a screen gives for each [StateData] of a request; set as properties or through
 * the functions of the same name.
 */
class ResultBuilder<T> {
    /**
     * Each callback does nothing by default, so a screen sets only the ones it needs.
     */
    var onLoading: () -> Unit = {}
    var onSuccess: (data: T?) -> Unit = {}
    var onError: (code: String, msg: String) -> Unit = { _, _ -> }

    /**
     * Lets the builder block write `onLoading { }` instead of assigning the property.
     */
    fun onLoading(block: () -> Unit) {
        onLoading = block
    }

    fun onSuccess(block: (data: T?) -> Unit) {
        onSuccess = block
    }

    fun onError(block: (code: String, msg: String) -> Unit) {
        onError = block
    }
}
