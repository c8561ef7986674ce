/*
 * Requests study-report data and publishes each request's progress through its own LiveData of
 * StateData. The list request is built inline: the vararg pairs become form fields, and the reply
 * is parsed as List<StudyBean>. A flow then posts Loading, followed by Error or Success. The two
 * share requests pass their params and this view model to separate request objects launched in
 * rxLifeScope.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.bdgk.bean.StudyBean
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

class StudyReportViewModel : BaseViewModel() {
    /**
     *  获取学习报告列表
     */
    private val getAddress = MutableLiveData<StateData<List<StudyBean>>>()
    fun getGetAddress() = getAddress
    fun getAddress(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // toParser only builds an Await, and no call goes out until await() runs inside the
            // flow, so Loading is always posted before the network request starts.
            val await = RxHttp.postForm("api/Courseapi/studyReport")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<StudyBean>>() {})
            flow { emit(await.await()) }
                .onStart { getAddress.value = StateData.Loading }
                .catch {
                    // code and msg are read from the thrown Throwable, and after catch handles it
                    // the flow ends without reaching collect.
                    val msg = it.msg
                    val code = it.code
                    getAddress.value = StateData.Error(code, msg)
                }
                .collect {
                    getAddress.value = StateData.Success(it)
                }
        }
    }
    private val shareData = MutableLiveData<StateData<Any>>()
    fun getShareData() = shareData
    fun shareData(vararg params: Pair<String, Any?>){
        rxLifeScope.launch(StudyReportViewModelPostShareRecordsRequest(params, this))
    }

    private val getdata = MutableLiveData<StateData<ShareBean>>()
    fun getGetdata() = getdata
    fun getdata(vararg params: Pair<String, Any?>){
        rxLifeScope.launch(StudyReportViewModelShareInfoRequest(params, this))
    }
}
