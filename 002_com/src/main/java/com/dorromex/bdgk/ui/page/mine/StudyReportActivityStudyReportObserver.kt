/*
 * Routes each observed StateData to the ResultBuilder by subtype, so the builder sees loading,
 * success and error in emission order.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class StudyReportActivityStudyReportObserver<T>(private val result: ResultBuilder<T?>) : Observer<StateData<out T?>> {
    override fun onChanged(data: StateData<out T?>) {
        when (data) {
            is StateData.Loading -> {
                result.onLoading()
            }
            is StateData.Success -> {
                // A Success may hold null, since the builder takes T?.
                result.onSuccess(data.data)
            }
            is StateData.Error -> {
                // The error code and message are passed on as they are.
                result.onError(data.code, data.msg)
            }
        }
    }
}
