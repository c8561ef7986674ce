/*
 * Loads a course's comment list and sends a praise request, both as form-posted HTTP calls, and
 * publishes each call's progress into LiveData as StateData. Each method launches a coroutine in
 * rxLifeScope and moves its own LiveData from Loading to Success or Error for the UI to observe.
 */
package com.dorromex.bdgk.ui.page.course.details.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.CourseCommentBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class CommentViewModel : BaseViewModel() {

    /**
     * Observers get Loading, then either the parsed comment list or an error code and message.
     */
    val getCommentListData = MutableLiveData<StateData<List<CourseCommentBean>>>()
    val praiseCurriculumEvaluationData = MutableLiveData<StateData<Boolean>>()


    fun getCommentList(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Courseealuate/getCurriculumEvaluation")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<CourseCommentBean>>() {})
            // Awaiting inside the flow lets onStart publish Loading before the result arrives.
            val flow = flow { emit(await.await()) }
            flow.onStart {
                getCommentListData.value = (StateData.Loading)
            }.catch {
                // Any thrown failure becomes Error through the code and msg extensions, and
                // collect is skipped.
                getCommentListData.value = (StateData.Error(it.code, it.msg))
            }.collect {
                getCommentListData.value = (StateData.Success(it))
            }
        }
    }


    fun praiseCurriculumEvaluation(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // The response content is not read, and success is always published as true.
            okRequest(
                "api/Courseealuate/praiseCurriculumEvaluation",
                *params,
                onStart = {
                    praiseCurriculumEvaluationData.value = (StateData.Loading)
                },
                onSuccess = {
                    praiseCurriculumEvaluationData.value = (StateData.Success(true))
                },
                onError = { msg, code ->
                    praiseCurriculumEvaluationData.value = (StateData.Error(code, msg))
                }
            )
        }
    }


}
