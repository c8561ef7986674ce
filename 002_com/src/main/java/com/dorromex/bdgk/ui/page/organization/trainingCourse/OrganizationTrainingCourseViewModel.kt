/*
 * Posts form parameters to the offline courses endpoint and reports the request through one
 * LiveData as Loading, then Error or Success. The parsed request is built first, then run inside a
 * flow.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse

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

class OrganizationTrainingCourseViewModel : BaseViewModel() {

    val getOfflineCoursesData: MutableLiveData<StateData<List<OfflineCoursesBean>>> =
        MutableLiveData<StateData<List<OfflineCoursesBean>>>()

    /**
     * Each pair becomes a form field, and toMap keeps the last value for a repeated key.
     */
    fun getOfflineCourses(vararg params: kotlin.Pair<String, Any?>) {
        this.rxLifeScope.launch {
            val await = RxHttp.postForm("api/Offline/offlineCourses")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<OfflineCoursesBean>>() {})
            // Wrapping the await in a flow lets onStart post Loading first and lets catch turn a
            // failure into Error instead of throwing.
            flow { emit(await.await()) }
                .onStart {
                    getOfflineCoursesData.value = StateData.Loading
                }
                .catch { e ->
                    getOfflineCoursesData.value = StateData.Error(e.getCode(), e.getMsg())
                }
                .collect {
                    // This runs at most once, since the flow emits one value.
                    getOfflineCoursesData.value = StateData.Success(it)
                }
        }
    }
}
