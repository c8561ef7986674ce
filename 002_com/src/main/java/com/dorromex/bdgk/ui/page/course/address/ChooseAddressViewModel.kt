/*
 * Loads the user's address list with a form POST and reports it through one LiveData as loading,
 * error or success state. The request is built first, then wrapped in a flow so the Loading state
 * is set before the result is awaited.
 */
package com.dorromex.bdgk.ui.page.course.address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ChooseAddressViewModel:BaseViewModel() {
    val getAddress = MutableLiveData<StateData<List<AdressBean>>>()
    /**
     * Each pair becomes a form field; with duplicate keys, toMap keeps the last value.
     */
    fun getAddress(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/addressList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<AdressBean>>() {})
            // Catch turns any failure into an Error state with its code and message.
            flow { emit(await.await()) }
                .onStart { getAddress.value = StateData.Loading }
                .catch { getAddress.value = StateData.Error(it.code,it.msg) }
                .collect { getAddress.value = StateData.Success(it) }
        }
    }
}
