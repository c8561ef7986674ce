/*
 * Fetches and submits member-card data for a screen, publishing each request's state through
 * LiveData. getVip posts a form, then sets getVip to Loading and finally to Success or Error;
 * getVipCommit hands its arguments and this model to a separate request object.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.VipBean
import com.dorromex.bdgk.bean.WxPayBean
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

class VipViewModel : BaseViewModel() {
    val getVip = MutableLiveData<StateData<VipBean>>()
    val getVipCommit = MutableLiveData<StateData<WxPayBean>>()

    // Receives the payment data returned by the member submission
    val vipCommitData = MutableLiveData<WxPayBean>()

    fun getVip(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // The form body comes from the vararg pairs; toMap keeps only the last value for a
            // repeated key.
            val await = RxHttp.postForm("api/User/knightCard")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<VipBean>() {})
            // Since await() runs inside the flow, onStart sets Loading before the request starts,
            // and catch turns any thrown failure into Error.
            flow { emit(await.await()) }
                .onStart { getVip.value = StateData.Loading }
                .catch {
                    val msg = it.getMsg()
                    val code = it.getCode()
                    getVip.value = StateData.Error(code, msg)
                }
                .collect {
                    getVip.value = StateData.Success(it)
                }
        }
    }

    fun getVipCommit(vararg params: Pair<String, Any>) {
        // The params array and this model are passed to the request object, which runs in the same
        // lifecycle scope.
        rxLifeScope.launch(VipViewModelVipCommitRequest(params, this))
    }
}
