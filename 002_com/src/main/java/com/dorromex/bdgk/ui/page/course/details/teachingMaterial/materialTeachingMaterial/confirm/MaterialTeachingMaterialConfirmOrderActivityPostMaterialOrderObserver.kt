/*
 * Adapts a LiveData-style observer of StateData to a ResultBuilder, routing Loading, Success and
 * Error states to the builder's matching callbacks.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class MaterialTeachingMaterialConfirmOrderActivityPostMaterialOrderObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<out T>> {
    override fun onChanged(stateData: StateData<out T>) {
        // Success passes only its data on, and Error passes its code and message as received.
        when (stateData) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(stateData.data)
            is StateData.Error -> result.onError(stateData.code, stateData.msg)
        }
    }
}
