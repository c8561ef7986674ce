/*
 * Holds the course-detail screen's request state as six LiveData streams of StateData, one per
 * server call, so the view can observe loading, success and error without touching the network
 * layer. Each public method runs one call on rxLifeScope with the caller's key/value params.
 * collectionCourse, addUserCourse and addUserLearningTime call okRequest inline and set their
 * stream to Loading, then Success(true) or Error. getCourseInfo, payCourseOrders and
 * watchCourseRewards instead hand a separate request object, built from the params and this view
 * model, to rxLifeScope.launch.
 */
package com.dorromex.bdgk.ui.page.course.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.CourseBean
import com.dorromex.bdgk.utils.CourseStudyTimesUtils
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class CourseDetailsViewModel : BaseViewModel() {

    /**
     * The only stream that carries course data; the other five report only whether their call
     * succeeded, as Boolean.
     */
    val getCourseInfoData = MutableLiveData<StateData<CourseBean>>()

    val collectionCourseData = MutableLiveData<StateData<Boolean>>()

    val payCourseOrdersData = MutableLiveData<StateData<Boolean>>()

    val watchCourseRewardsData = MutableLiveData<StateData<Boolean>>()

    val addUserCourseData = MutableLiveData<StateData<Boolean>>()

    val addUserLearningTimeData = MutableLiveData<StateData<Boolean>>()

    fun getCourseInfo(vararg params: Pair<String, Any>) {
        // The vararg arrives as an array and is passed on unchanged, together with this view
        // model, to an object that rxLifeScope.launch runs as the coroutine body.
        rxLifeScope.launch(CourseDetailsViewModelGetCourseInfoRequest(params, this))
    }

    fun collectionCourse(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // The spread operator forwards the params array as okRequest's vararg. Note that
            // onError receives msg before code, while StateData.Error takes code first, so the
            // order is swapped on purpose.
            okRequest(
                url = "api/Courseapi/collectionCourse",
                params = *params,
                onStart = {
                    collectionCourseData.value = StateData.Loading
                },
                onSuccess = {
                    collectionCourseData.value = StateData.Success(true)
                },
                onError = { msg: String, code: String ->
                    collectionCourseData.value = StateData.Error(code, msg)
                }
            )
        }
    }

    fun payCourseOrders(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(CourseDetailsViewModelPayCourseOrdersRequest(params, this))
    }

    /**
     * 观看课程奖励
     */
    fun watchCourseRewards(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(CourseDetailsViewModelWatchCourseRewardsRequest(params, this))
    }

    /**
     * Same pattern as collectionCourse with a different endpoint; any success is reported as
     * Success(true) and the response body is ignored.
     */
    fun addUserCourse(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            okRequest(
                url = "api/Courseapi/addUserCourse",
                params = *params,
                onStart = {
                    addUserCourseData.value = StateData.Loading
                },
                onSuccess = {
                    addUserCourseData.value = StateData.Success(true)
                },
                onError = { msg: String, code: String ->
                    addUserCourseData.value = StateData.Error(code, msg)
                }
            )
        }
    }

    /**
     * Sends the user's accumulated learning time; the params are expected to carry the amount,
     * since nothing here reads CourseStudyTimesUtils before the call.
     */
    fun addUserLearningTime(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            okRequest(
                url = "api/Courseapi/addUserLearningTime",
                params = *params,
                onStart = {
                    addUserLearningTimeData.value = StateData.Loading
                },
                onSuccess = {
                    addUserLearningTimeData.value = StateData.Success(true)
                    CourseStudyTimesUtils.clearTimes()
                },
                onError = { msg: String, code: String ->
                    addUserLearningTimeData.value = StateData.Error(code, msg)
                }
            )
        }
    }
    
}
