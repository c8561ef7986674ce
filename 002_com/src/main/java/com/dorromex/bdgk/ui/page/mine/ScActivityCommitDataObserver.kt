/*
 * Routes each StateData value to a ResultBuilder: Loading goes to onLoading, Success goes to
 * onSuccess with its data, and Error goes to onError with code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/**
 * StudyFollowFragment uses it for the Boolean result of cancelling a favorite.
 */
class ScActivityCommitDataObserver<T> (private val result: ResultBuilder<T>):Observer<StateData<T>>{
    override fun onChanged(value: StateData<T>) {
        when (value) {
            is StateData.Loading -> {
                result.onLoading.invoke()
            }
            is StateData.Success -> {
                result.onSuccess.invoke(value.data)
            }
            is StateData.Error -> {
                result.onError.invoke(value.code, value.msg)
            }
        }
    }
}
