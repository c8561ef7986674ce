/*
 * Runs four server requests, for message count, first-level categories, second-level categories
 * and the course list, and reports each through its own LiveData of StateData: Loading, then
 * Success or Error. Each public method launches a coroutine in rxLifeScope. The first three pass
 * their vararg params and this view model to a request object. getCourseList builds its flow
 * inline. Observers read the matching LiveData field.
 */
package com.dorromex.bdgk.ui.page.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.bean.MessagesQuantityBean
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

class CourseViewModel : BaseViewModel() {
    val getMessagesQuantityData = MutableLiveData<StateData<MessagesQuantityBean>>()

    /**
     * 获取消息数量
     */
    fun getMessagesQuantity(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(CourseViewModelGetMessagesQuantityRequest(params, this))
    }

    val getFirstCateData = MutableLiveData<StateData<List<FirstCateBean>>>()

    /**
     * 获取一级分类
     */
    fun getFirstCate(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(CourseViewModelGetFirstCateRequest(params, this))
    }


    val getSecondCateData = MutableLiveData<StateData<List<FirstCateBean>>>()

    /**
     * 获取二级分类
     */
    fun getSecondCate(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(CourseViewModelGetSecondCateRequest(params, this))
    }


    val getCourseListData = MutableLiveData<StateData<List<HomeBean.Course>>>()

    /**
     * 获取课程列表
     */
    fun getCourseList(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // params.toMap() keeps the last value for a repeated key. The flow is cold, so onStart
            // publishes Loading before the request's await runs. catch turns upstream failures
            // into Error with their code and message. collect publishes only a successful list.
            RxHttp.postForm("api/Courseapi/getCourseList").addAll(params.toMap())
                .toParser(object : ResponseParser<List<HomeBean.Course>>() {})
                .let { await -> flow { emit(await.await()) } }
                .onStart { getCourseListData.value = StateData.Loading }
                .catch { getCourseListData.value = StateData.Error(it.code, it.msg) }
                .collect { getCourseListData.value = StateData.Success(it) }
        }
    }

}
