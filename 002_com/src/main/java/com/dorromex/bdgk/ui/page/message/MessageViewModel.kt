/*
 * Holds the message page's observable state and starts its requests inside rxLifeScope.
 * getChallenges posts the given form parameters to the challenge endpoint and publishes Loading,
 * then Success or Error, into the getChallenges LiveData. getData passes its parameters and this
 * view model to a separate request object.
 */
package com.dorromex.bdgk.ui.page.message

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MessageViewModel : BaseViewModel() {

    // 个人消息
    val msgList = MutableStateFlow<List<MessageBean>>(emptyList())

    val getData = MutableLiveData<StateData<List<MessageBean>>>()

    fun getData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(MessageViewModelGetDataRequest(params, this))
    }

    val getChallenges = MutableLiveData<StateData<ChallengesBean>>()

    fun getChallenges(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("/api/LearnChallenge/index")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ChallengesBean>() {})
            // The flow's onStart publishes Loading before the request is awaited, and catch maps
            // any thrown error to Error with its code and message, so observers get Loading
            // followed by one outcome.
            flow<ChallengesBean> {
                emit(await.await())
            }.onStart { getChallenges.value = StateData.Loading }
                .catch { e -> getChallenges.value = StateData.Error(e.code, e.msg) }
                .collect { bean -> getChallenges.value = StateData.Success(bean) }
        }
    }
}
