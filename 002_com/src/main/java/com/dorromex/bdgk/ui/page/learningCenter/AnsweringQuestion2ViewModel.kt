/*
 * Each of the three methods posts its pairs as a form to one endpoint, parses the reply into a
 * typed bean, and reports progress through the LiveData of the same name. The reported state is
 * Loading first, then either Success with the bean or Error with the code and message taken from
 * the throwable. The calls share no state and may run in any order. Each request runs in
 * rxLifeScope, which ties it to the view model's lifetime.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.QuestionBean
import com.dorromex.bdgk.bean.QuestionDetailBean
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

class AnsweringQuestion2ViewModel : BaseViewModel() {
    /**
     * Each field is filled only by the method of the same name, so an observer sees Loading
     * followed by exactly one result per call.
     */
    val getData = MutableLiveData<StateData<QuestionDetailBean>>()
    val getData2 = MutableLiveData<StateData<QuestionBean>>()
    val getCommit = MutableLiveData<StateData<QuestionDetailBean.SuJu>>()


    /**
     * 问题详情
     * @param params Array<out Pair<String, Any?>>
     */
    fun getData(vararg params:Pair<String,Any?>) {
        rxLifeScope.launch {
            // toMap keeps the last value when a key repeats. The anonymous ResponseParser subclass
            // lets the parser read the generic bean type at runtime.
            val await = RxHttp.postForm("api/Question_answer/answerDetails").addAll(params.toMap())
                .toParser(object : ResponseParser<QuestionDetailBean>() {})
            // Running await() inside the flow lets catch turn any network or parse failure into
            // StateData.Error.
            flow { emit(await.await()) }
                .onStart { getData.value = StateData.Loading }
                .catch { getData.value = StateData.Error(it.code,it.msg) }
                .collect { getData.value = StateData.Success(it) }
        }
    }

    /**
     * Creates the question pool of a course (course_id) and parses it as QuestionBean.
     */
    fun getData2(vararg params:Pair<String,Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Question_answer/createQuestionPools").addAll(params.toMap())
                .toParser(object : ResponseParser<QuestionBean>() {})
            // The same flow is used as in getData, so getData2 gets the same Loading, Success and
            // Error states.
            flow { emit(await.await()) }
                .onStart { getData2.value = StateData.Loading }
                .catch { getData2.value = StateData.Error(it.code,it.msg) }
                .collect { getData2.value = StateData.Success(it) }
        }
    }

    /**
     * 提交答案
     * @param params Array<out Pair<String, Any?>>
     */
    fun getCommit(vararg params:Pair<String,Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("http://203.0.113.10/api/Question_answer/postQuestion").addAll(params.toMap())
                .toParser(object : ResponseParser<QuestionDetailBean.SuJu>() {})
            // A failed submission sets getCommit to Error and does not change getData or getData2.
            flow { emit(await.await()) }
                .onStart { getCommit.value = StateData.Loading }
                .catch { getCommit.value = StateData.Error(it.code,it.msg) }
                .collect { getCommit.value = StateData.Success(it) }
        }
    }
}
