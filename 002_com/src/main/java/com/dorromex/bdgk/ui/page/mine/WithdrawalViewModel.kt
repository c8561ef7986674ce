/*
 * Sends three form POST requests and publishes each one's progress into its own LiveData as
 * Loading, then Success or Error. Each method launches in rxLifeScope, builds an RxHttp form from
 * the given pairs and parses the reply with ResponseParser. It then wraps the await in a flow, so
 * onStart emits Loading before the call and catch turns a failure into Error. Callers observe the
 * property that shares its method's name, and repeated calls to one method overwrite the same
 * LiveData.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.WithdrawalBean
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

class WithdrawalViewModel : BaseViewModel() {
    /**
     * Backing field for getData, which hands out this same mutable instance rather than a
     * read-only view.
     */
    private val liveData = MutableLiveData<StateData<WithdrawalBean>>()
    private val liveData2 = MutableLiveData<StateData<Any>>()
    private val liveData3 = MutableLiveData<StateData<Any>>()
    val getData: MutableLiveData<StateData<WithdrawalBean>>
        get() = liveData
    /**
     * The pairs become form fields through toMap, so if a key repeats, the last pair's value wins.
     */
    fun getData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/withdrawData")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<WithdrawalBean>() {})
            // Awaiting inside the flow body means a failed request is thrown upstream of catch and
            // becomes Error rather than escaping the coroutine.
            flow { emit(await.await()) }
                .onStart { liveData.value = StateData.Loading }
                .catch {
                    // catch only sees upstream exceptions, so an exception thrown inside collect
                    // would not be turned into Error here.
                    liveData.value = StateData.Error(it.code,it.msg)
                }
                .collect {
                    liveData.value = StateData.Success(it)
                }

        }
    }

    val getData2: MutableLiveData<StateData<Any>>
        get() = liveData2
    /**
     * Same sequence for api/User/withdraw, parsed as Any, so Success carries whatever the parser
     * returns.
     */
    fun getData2(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/withdraw")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<Any>() {})
            flow { emit(await.await()) }
                .onStart { liveData2.value = StateData.Loading }
                .catch {
                    liveData2.value = StateData.Error(it.code,it.msg)
                }
                .collect {
                    liveData2.value = StateData.Success(it)
                }

        }
    }

    val getData3: MutableLiveData<StateData<Any>>
        get() = liveData3
    /**
     * Same sequence for api/User/bindWechat, writing only liveData3.
     */
    fun getData3(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/bindWechat")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<Any>() {})
            flow { emit(await.await()) }
                .onStart { liveData3.value = StateData.Loading }
                .catch {
                    liveData3.value = StateData.Error(it.code,it.msg)
                }
                .collect {
                    liveData3.value = StateData.Success(it)
                }

        }
    }

}
