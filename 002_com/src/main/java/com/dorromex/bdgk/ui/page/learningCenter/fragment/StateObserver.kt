/*
 * Adapts a LiveData observer to a ResultBuilder. Loading calls onLoading, Success passes its data
 * to onSuccess, and Error passes its code and msg to onError. Any other StateData subtype is
 * ignored.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/**
 * 结果观察者
 */
class StateObserver<T>(private val result: ResultBuilder<T>) :
    Observer<StateData<out T>> {
    override fun onChanged(it: StateData<out T>) {
        when (it) {
            is StateData.Loading -> {
                result.onLoading.invoke()
            }
            is StateData.Success -> {
                // The data may be null, and onSuccess receives it unchanged.
                result.onSuccess.invoke(it.data)
            }
            is StateData.Error -> {
                result.onError.invoke(it.code, it.msg)
            }
            else -> {}
        }
    }
}
