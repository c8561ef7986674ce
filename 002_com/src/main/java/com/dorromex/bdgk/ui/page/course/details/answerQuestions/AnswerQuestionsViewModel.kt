/*
 * Posts the given params as a form to the course question endpoint and reports the request's
 * progress through getCourseQuestionData as StateData: Loading first, then Success with the parsed
 * list or Error.
 */
package com.dorromex.bdgk.ui.page.course.details.answerQuestions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.CourseQuestionBean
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

class AnswerQuestionsViewModel : BaseViewModel() {
    /**
     * Each call posts Loading, then exactly one of Success or Error.
     */
    val getCourseQuestionData = MutableLiveData<StateData<List<CourseQuestionBean>>>()

    /**
     * Pairs become form fields; if a key repeats, toMap keeps the last value.
     */
    fun getCourseQuestion(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Index/courseQuestion")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<CourseQuestionBean>>() {})
            // Awaiting inside the flow lets failures thrown by await() reach the catch below.
            flow { emit(await.await()) }
                .onStart { getCourseQuestionData.value = StateData.Loading }
                .catch {
                    val msg = it.msg
                    val code = it.code
                    getCourseQuestionData.value = StateData.Error(code, msg)
                }.collect {
                    getCourseQuestionData.value = StateData.Success(it)
                }
        }
    }
}
