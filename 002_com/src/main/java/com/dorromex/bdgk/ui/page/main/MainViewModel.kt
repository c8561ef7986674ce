/*
 * Tracks several server requests, each exposed as a MutableLiveData of StateData that the UI can
 * observe. Each public method takes its query parameters as vararg pairs and launches a coroutine
 * in rxLifeScope. addUserRecord and addUserLearningTime call okRequest inline and set Loading,
 * Success or Error on their own LiveData. The other methods hand the parameters and this view
 * model to a separate request object, which runs as the coroutine body.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.GetNumBean
import com.dorromex.bdgk.bean.HomeTime
import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.bdgk.bean.Updata
import com.dorromex.bdgk.utils.CourseStudyTimesUtils
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class MainViewModel : BaseViewModel() {
    val getNum3 = MutableLiveData<StateData<GetNumBean>>()
    fun getNum(vararg params: Pair<String, Any?>) {
        // The request object is passed as the coroutine block itself, so it runs with the spread
        // parameters and a reference back to this view model.
        rxLifeScope.launch(MainViewModelGetNumRequest(params, this))
    }

    val addUserRecordData = MutableLiveData<StateData<Boolean>>()
    fun addUserRecord(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // The success value is always true and the response body is ignored; note the callback
            // gives (msg, code) but StateData.Error takes (code, msg).
            okRequest("api/Index/visits", params = *params,
                onStart = {
                    addUserRecordData.value = StateData.Loading
                },
                onSuccess = {
                    addUserRecordData.value = StateData.Success(true)
                },
                onError = { msg, code ->
                    addUserRecordData.value = StateData.Error(code, msg)
                })
        }
    }

    val getData = MutableLiveData<StateData<HomeTime>>()
    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MainViewModelGetDataRequest(params, this))
    }

    val getDataUpdata = MutableLiveData<StateData<Updata>>()
    fun getDataUpdata(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MainViewModelGetDataUpdataRequest(params, this))
    }

    val getHomeLoginPopConfigData = MutableLiveData<StateData<PopUpDataBean>>()
    fun getHomeLoginPopConfig(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MainViewModelGetHomeLoginPopConfigRequest(params, this))
    }

    val addUserLearningTimeData = MutableLiveData<StateData<Boolean>>()
    fun addUserLearningTime(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            okRequest("api/Courseapi/addUserLearningTime", params = *params,
                onStart = {
                    addUserLearningTimeData.value = StateData.Loading
                },
                onSuccess = {
                    addUserLearningTimeData.value = StateData.Success(true)
                    CourseStudyTimesUtils.clearTimes()
                },
                onError = { msg, code ->
                    addUserLearningTimeData.value = StateData.Error(code, msg)
                })
        }
    }

    data class KeyBean(
        var string : String = "",
    )

    val getTBSKeyConfigData = MutableLiveData<StateData<KeyBean>>()
    fun getTBSKeyPopConfig(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MainViewModelGetTBSKeyPopConfigClosure(params, this))
    }

}
