/*
 * Relays StateData changes for the hidden ChatGPT state to a ResultBuilder, picking the callback
 * by state type.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class LearningCenterFragmentHiddenChatGptObserver<T>(private val result: ResultBuilder<T>) :
    Observer<StateData<out T>> {
    override fun onChanged(data: StateData<out T>) {
        // Each of the three StateData cases calls exactly one ResultBuilder method.
        when (data) {
            is StateData.Loading -> result.onLoading()
            is StateData.Success -> result.onSuccess(data.data)
            is StateData.Error -> result.onError(data.code, data.msg)
        }
    }
}
