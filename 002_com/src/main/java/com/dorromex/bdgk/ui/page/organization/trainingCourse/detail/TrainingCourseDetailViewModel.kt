/*
 * Loads one offline training course's details with a form POST and reports the result through a
 * single LiveData as Loading, then Error or Success. Inside a lifecycle-bound coroutine, a flow
 * awaits the parsed response, and the flow's operators set each state in turn.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.TrainingCourseDetailBean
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

class TrainingCourseDetailViewModel : BaseViewModel() {

    val getTrainingCourseDetailData = MutableLiveData<StateData<TrainingCourseDetailBean>>()
    /**
     * Each pair becomes a form field; with duplicate keys, toMap keeps the last value.
     */
    fun getTrainingCourseDetail(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Offline/offlineCourseDetails")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<TrainingCourseDetailBean>() {})
            // The response is awaited inside the flow, so onStart posts Loading first and any
            // failure reaches catch.
            flow { emit(await.await()) }
                .onStart { getTrainingCourseDetailData.value = StateData.Loading }
                .catch { err ->
                    val errorMsg = err.msg
                    val errorCode = err.code
                    // Code and message come from the library's code and msg extensions on the
                    // thrown error.
                    getTrainingCourseDetailData.value = StateData.Error(errorCode, errorMsg)
                }
                .collect { getTrainingCourseDetailData.value = StateData.Success(it) }
        }
    }
}
