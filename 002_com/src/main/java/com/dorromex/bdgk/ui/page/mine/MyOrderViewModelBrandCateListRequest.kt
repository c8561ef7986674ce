/*
 * Sends a form POST to the brand category endpoint with the caller's parameters and moves
 * MyOrderViewModel.getInfoData through Loading, then Error or Success, as the request runs.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the brand category list request and publishes its result state to [MyOrderViewModel.getInfoData].
 */
internal class MyOrderViewModelBrandCateListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MyOrderViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Duplicate keys in params collapse in toMap, so only the last value given for a key is
        // sent.
        val await = RxHttp.postForm("api/Brand/brandCateList")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<ArrayList<BankInfoBean>>() {})
        // Calling await() inside the flow body lets onStart publish Loading first and lets catch
        // turn any exception from the request into Error.
        flow { emit(await.await()) }
            .onStart {
                model.getInfoData.value =
                    StateData.Loading
            }
            .catch {
                val msg = it.msg
                val code = it.code
                model.getInfoData.value =
                    StateData.Error(code, msg)
            }.collect {
                model.getInfoData.value =
                    StateData.Success(it)
            }
    }
}
