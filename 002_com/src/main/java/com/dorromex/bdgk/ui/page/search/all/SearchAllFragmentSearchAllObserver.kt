/*
 * LiveData observer for search results that unpacks each StateData and calls the matching
 * ResultBuilder callback: onLoading, onSuccess with the data, or onError with the code and
 * message.
 */
package com.dorromex.bdgk.ui.page.search.all

import androidx.lifecycle.Observer
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class SearchAllFragmentSearchAllObserver<T>(private val result: ResultBuilder<T>) : Observer<StateData<T>> {
  override fun onChanged(data: StateData<T>) {
    when(data) {
      is StateData.Loading -> result.onLoading()
      is StateData.Success -> result.onSuccess(data.data)
      is StateData.Error -> result.onError(data.code, data.msg)
    }
  }
}
