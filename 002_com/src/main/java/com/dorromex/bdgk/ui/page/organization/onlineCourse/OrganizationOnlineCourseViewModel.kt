/*
 * Posts form parameters to a course-list endpoint and publishes the outcome to LiveData as a
 * loading, error or success state.
 */
package com.dorromex.bdgk.ui.page.organization.onlineCourse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.HomeBean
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

class OrganizationOnlineCourseViewModel : BaseViewModel(){
    /**
     * For each call, observers see Loading first and then either Error or Success.
     */
    val getCourseListData = MutableLiveData<StateData<MutableList<HomeBean.Course>>>()
    fun getCourseList(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // The awaitable is built here but awaited inside the flow below, so Loading is set
            // before the result arrives.
            val await = RxHttp.postForm("api/Courseapi/getCourseList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<MutableList<HomeBean.Course>>() {})

            flow {
                emit(await.await())
            }.onStart {
                getCourseListData.value = StateData.Loading
            }.catch {
                // Request or parsing failures become Error with the throwable's code and message,
                // and collect is skipped.
                getCourseListData.value = StateData.Error(it.code, it.msg)
            }.collect {
                getCourseListData.value = StateData.Success(it)
            }
        }
    }

}
