/*
 * Requests the ranking list by posting form parameters and publishes the outcome through the
 * getData LiveData. Each call posts Loading first, then Success with the parsed PaiMing or Error
 * with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.PaiMing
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

class RankingViewModel : BaseViewModel() {
    val getData = MutableLiveData<StateData<PaiMing>>()

    /**
     * Each pair becomes one form field. With duplicate keys, toMap keeps the last value.
     */
    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("/api/LearnChallenge/getRankingList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<PaiMing>() {})
            // Awaiting inside a flow lets onStart publish Loading before the response arrives.
            flow { emit(await.await()) }
                .onStart {
                    getData.value = StateData.Loading
                }
                .catch {
                    // Any exception from the request or the parsing ends up here, so Success is
                    // not posted for that call.
                    getData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getData.value = StateData.Success(it)
                }
        }
    }
}
