/*
 * Fetches the list of gold coin detail records from the server and publishes loading, error and
 * success states through LiveData for a screen to observe.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.GoldCoinDetails
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class GoldCoinDetailsViewModel : BaseViewModel() {

    val getAddress = MutableLiveData<StateData<List<GoldCoinDetails>>>()
    /**
     * Each pair becomes a form field; with duplicate keys, mapOf keeps the last value.
     */
    fun getAddress(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val requset = RxHttp.postForm("api/User/goldCoinDetails")
                .addAll(mapOf(*params))
                .toParser(object : ResponseParser<List<GoldCoinDetails>>() {})
            // The request is only awaited inside the flow, so onStart posts Loading before any
            // network result arrives.
            flow {
                emit(requset.await())
            }.onStart {
                getAddress.value = StateData.Loading
            }.catch {
                // On failure, the error state replaces Loading, and collect is skipped.
                getAddress.value = StateData.Error(it.code, it.msg)
            }.collect {
                getAddress.value = StateData.Success(it)
            }
        }
    }

}
