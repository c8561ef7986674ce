/*
 * Submits a challenge application and loads the challenge index over form POST requests,
 * publishing each request's progress to observers as LiveData state. Each method launches a
 * coroutine and runs the awaited response inside a flow, so observers first see Loading and then
 * either Success or Error.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ChallengesBean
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

class LearningChallengesViewModel : BaseViewModel() {
    val getAdd = MutableLiveData<StateData<Any>>()
    val getChallenges = MutableLiveData<StateData<ChallengesBean>>()

    fun getAdd(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val parser = object : ResponseParser<Any>() {}
            val await = RxHttp.postForm("/api/LearnChallenge/apply")
                .addAll(params.toMap())
                .toParser<Any>(parser)
            // The request runs only when await() is called inside the flow, so onStart sets
            // Loading beforehand and any exception from the call reaches catch.
            flow { emit(await.await()) }
                .onStart {
                    getAdd.value= StateData.Loading
                }.catch {
                    // Error carries the code and message read from the thrown exception.
                    getAdd.value= StateData.Error(code=it.code, msg=it.msg)
                }.collect {
                    getAdd.value= StateData.Success(it);
                }
        }
    }

    fun getChallenges(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val parser = object : ResponseParser<ChallengesBean>() {}
            val await = RxHttp.postForm("/api/LearnChallenge/index")
                .addAll(params.toMap())
                .toParser<ChallengesBean>(parser)
            flow { emit(await.await()) }
                .onStart {
                    getChallenges.value= StateData.Loading
                }.catch {
                    getChallenges.value= StateData.Error(code=it.code, msg=it.msg)
                }.collect {
                    getChallenges.value= StateData.Success(it);
                }
        }
    }
}
