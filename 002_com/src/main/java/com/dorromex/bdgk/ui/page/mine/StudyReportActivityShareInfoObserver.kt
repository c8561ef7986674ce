/*
 * Forwards each StateData emitted to this lifecycle Observer to the ResultBuilder, picking the
 * loading, success or error callback by subtype, in the order states arrive.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class StudyReportActivityShareInfoObserver<T>(private val result: ResultBuilder<T?>) : Observer<StateData<out T?>> {
    override fun onChanged(data: StateData<out T?>) {
        when (data) {
            is StateData.Loading -> {
                result.onLoading()
            }
            is StateData.Success -> {
                // The builder is typed on T?, so a null payload reaches onSuccess as it is.
                result.onSuccess(data.data)
            }
            is StateData.Error -> {
                result.onError(data.code, data.msg)
            }
        }
    }
}
