/*
 * Posts the given form parameters to the sign-list endpoint and reports the result through the
 * getData LiveData as a Loading, Error or Success state. The request is built first, then wrapped
 * in a flow whose onStart sets Loading before the awaited call runs, so observers see Loading
 * ahead of either outcome.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.SignBean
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

class RankingViewModel2 : BaseViewModel() {
    val getData = MutableLiveData<StateData<List<SignBean>>>()

    fun getData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("/api/LearnChallenge/getSignList")
                .addAll(params.toMap())

                .toParser(object : ResponseParser<List<SignBean>>() {})
            // Calling await() inside the flow sends any exception it throws to catch, which turns
            // it into an Error state instead of ending the coroutine.
            flow { emit(await.await()) }
                .onStart {
                    getData.value = StateData.Loading
                }.catch {
                    val msg = it.msg
                    val code = it.code
                    getData.value = StateData.Error(code, msg)
                }.collect {
                    getData.value = StateData.Success(it)
                }
        }
    }
}
