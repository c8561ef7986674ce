/*
 * Fetches a list of challenge applications by form POST and publishes each request's progress to
 * one LiveData as Loading, then Success or Error.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ChallngeBean2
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

class ChallengeRecordViewModel : BaseViewModel() {
    val getData = MutableLiveData<StateData<List<ChallngeBean2>>>()
    fun getData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Duplicate keys in params collapse to the last value through toMap.
            val await = RxHttp
                .postForm("/api/LearnChallenge/getApplyList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<ChallngeBean2>>() {})
            // Wrapping the await in a flow lets onStart post Loading before the request runs, and
            // lets catch turn its failure into Error.
            flow { emit(await.await()) }
                .onStart {
                    getData.value = StateData.Loading
                }.catch {
                    // code and msg are read from the thrown exception.
                    it.run { getData.value = StateData.Error(code, msg) }
                }.collect {
                    getData.value = StateData.Success(it)
                }
        }
    }
}
