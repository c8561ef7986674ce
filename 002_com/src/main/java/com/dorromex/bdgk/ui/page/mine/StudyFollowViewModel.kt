/*
 * Loads the user's followed-course list and sends a request to the course collection endpoint,
 * publishing each outcome through LiveData as StateData for the UI to observe. getOrder sets
 * Loading, then Success with the parsed list or Error with a code and message. cancleData reports
 * the same three states through the okRequest callbacks. Each call starts its own coroutine in
 * rxLifeScope.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.FollowBean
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

class StudyFollowViewModel :BaseViewModel(){
    /**
     * Holds the latest state of the list request, Loading first and then Success or Error.
     */
    val getOrder = MutableLiveData<StateData<List<FollowBean>>>()
    /**
     * Success here always carries true, so observers learn only that the call succeeded, not any
     * response data.
     */
    val cancleData = MutableLiveData<StateData<Boolean>>()

    //kotlin中 vararg 指可变数量参数
    fun getOrder(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            //获取列表
            val await = RxHttp.postForm("api/Courseapi/courseCollection")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<FollowBean>>() {})
            // The result is awaited inside the flow block, so a failed request is thrown there and
            // caught by catch instead of escaping the coroutine.
            flow { emit(await.await()) }
                .onStart {
                    getOrder.value = StateData.Loading
                }
                .catch {
                    // The error state keeps the code and message taken from the thrown exception.
                    getOrder.value = StateData.Error(it.code,it.msg)
                }
                .collect { response ->
                    getOrder.value = StateData.Success(response)
                }

        }
    }
    fun cancleData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // The spread operator passes each params pair on individually, and every state change
            // is made inside the callbacks.
            okRequest(
                "api/Courseapi/collectionCourse",
                *params,
                onStart ={
                    cancleData.value = StateData.Loading
                },
                onSuccess = {
                    cancleData.value = StateData.Success(true)
                },
                onError = { msg, code->
                    cancleData.value = StateData.Error(code,msg)
                }
            )

        }
    }

}
