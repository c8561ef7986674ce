/*
 * Fetches the learning history by form POST and reports it through one LiveData as Loading, then
 * Error or Success; every getOrder call launches a new request in the lifecycle scope.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.HistoryBean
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

class StudyHistoryViewModel : BaseViewModel() {

    val getOrder = MutableLiveData<StateData<List<HistoryBean>>>()

    fun getOrder(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val param = RxHttp.postForm("api/Courseapi/learningHistory")
                .addAll(params.toMap())
            // Awaiting inside the flow means a failed request reaches catch and becomes an Error
            // with its code and message.
            val await = param.toParser(object : ResponseParser<List<HistoryBean>>() {})

            flow {
                emit(await.await())
            }.onStart {
                // Loading is set before the request is awaited.
                getOrder.value = StateData.Loading
            }.catch {
                getOrder.value = StateData.Error(it.code, it.msg)
            }.collect {
                getOrder.value = StateData.Success(it)
            }
        }
    }

}
