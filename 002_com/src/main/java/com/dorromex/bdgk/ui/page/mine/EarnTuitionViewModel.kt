/*
 * Fetches earn-tuition data and posts share records, reporting each request's progress to
 * observers through LiveData that holds StateData. getData posts a form request and wraps the
 * parsed result in a flow that sets Loading first and then either Error or Success. shareData
 * hands the request to okRequest, whose callbacks set the same three states.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.StudyPriceBean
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
import kotlin.collections.toMap

class EarnTuitionViewModel : BaseViewModel() {
    /**
     * Has the same name as the getData function and receives the states that function sets.
     */
    val getData = MutableLiveData<StateData<StudyPriceBean>>()
    /**
     * On success it holds the Boolean true rather than any response body.
     */
    val shareData = MutableLiveData<StateData<Any>>()


    /**
     * 获取赚学费信息
     */
    fun getData(vararg params: Pair<String, Any>) {
        //1.在生命周期的scope内
        rxLifeScope.launch {
            //2.构造请求参数，通过 toParser(智能解析器)，await 自动返回解析后的数据
            val await = RxHttp.postForm("api/User/earnTuition").addAll(params.toMap())
                .toParser(object : ResponseParser<StudyPriceBean>() {})
            // Because await() runs inside the flow, onStart sets Loading before the result is
            // awaited.
            flow { emit(await.await()) }
                .onStart { getData.value = StateData.Loading }//5.开始请求
                .catch {
                    // catch ends the flow, so collect never runs for a failed request.
                    val error = it.msg
                    val errorCode = it.code
                    getData.value = StateData.Error(errorCode, error)
                }         //6.发生错误
                .collect {
                    getData.value = StateData.Success(it) //7.成功回调
                }
        }
    }

    /**
     * 提交分享记录
     */
    fun shareData(vararg params: Pair<String, Any>) {
        //1.在生命周期的scope内
        rxLifeScope.launch {
            // The explicit receiver selects the view model, since this inside launch refers to the
            // coroutine scope.
            this@EarnTuitionViewModel.okRequest(
                "api/User/postShareRecords",
                *params,
                onStart = {
                    shareData.value = StateData.Loading
                },
                onSuccess = {
                    shareData.value = StateData.Success(true)
                },
                onError = { msg, code ->
                    shareData.value = StateData.Error(code, msg)
                }
            )
        }
    }

}
