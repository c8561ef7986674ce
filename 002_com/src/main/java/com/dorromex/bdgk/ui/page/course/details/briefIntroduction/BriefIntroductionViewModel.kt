/*
 * Posts form parameters to the offline-courses endpoint and reports the request's progress through
 * one LiveData: Loading first, then Success with the parsed course list or Error with the
 * failure's code and message.
 */
package com.dorromex.bdgk.ui.page.course.details.briefIntroduction

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.OfflineCoursesBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class BriefIntroductionViewModel : BaseViewModel() {

    /*获取线下课程*/
    val getOfflineCoursesData = MutableLiveData<StateData<List<OfflineCoursesBean>>>()
    /**
     * Each call launches a new request in rxLifeScope, and toMap keeps the last value when two
     * pairs share a key.
     */
    fun getOfflineCourses(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Offline/offlineCourses")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<OfflineCoursesBean>>() {})
            // Wrapping the await in a flow lets onStart publish Loading before collection and lets
            // catch turn any thrown failure into Error instead of crashing the coroutine.
            flow { emit(await.await()) }
                .onStart { getOfflineCoursesData.value = StateData.Loading }
                .catch { getOfflineCoursesData.value = StateData.Error(it.getCode(), it.getMsg()) }
                .collect { getOfflineCoursesData.value = StateData.Success(it) }
        }
    }
}
