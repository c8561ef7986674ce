/*
 * Loads the gold-coin mall goods by posting caller-given form fields, and publishes the request's
 * progress into one LiveData: Loading first, then either Success with the parsed bean or Error
 * with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ExchangeGoodBean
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

/**
* 兑换商城
 */
class ExchangeMallViewModel:BaseViewModel() {
    val getExchange = MutableLiveData<StateData<ExchangeGoodBean>>()

    fun getExchange(vararg params: Pair<String, Any>){
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Exchange/goldCoinMall")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ExchangeGoodBean>() {})
            // The await runs inside the flow, so a network or parse failure reaches catch and
            // becomes Error instead of escaping the coroutine; onStart sets Loading before that
            // await begins.
            flow { emit(await.await()) }
                .onStart { getExchange.value = StateData.Loading }
                .catch { getExchange.value = StateData.Error(it.code, it.msg) }
                .collect { getExchange.value = StateData.Success(it) }
        }
    }
}
