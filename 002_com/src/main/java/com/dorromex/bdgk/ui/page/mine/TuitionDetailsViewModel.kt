/*
 * Posts the caller's form parameters to the tuition-details endpoint and publishes the result on
 * getData: Loading first, then Success with the parsed list or Error.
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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class TuitionDetailsViewModel :BaseViewModel() {
    val getData = MutableLiveData<StateData<List<GoldCoinDetails>>>()
    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // Building the request sends nothing; it runs when await() is called inside the flow,
            // after Loading is posted.
            val await = RxHttp.postForm("/api/User/tuitionDetails")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<GoldCoinDetails>>() {})
            flow { emit(await.await()) }
                .onStart { getData.value = StateData.Loading }
                .catch { getData.value = StateData.Error(it.code, it.msg) }
                .collect { getData.value = StateData.Success(it) }
        }
    }
}
