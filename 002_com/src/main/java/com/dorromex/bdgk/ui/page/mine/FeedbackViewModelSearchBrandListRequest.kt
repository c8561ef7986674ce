/*
 * Runs the brand search as a form POST and reports Loading, Success or Error through the model's
 * getMore2 state. It follows the same steps as the second-list request, but uses an inline parser
 * and lambdas.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankList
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

internal class FeedbackViewModelSearchBrandListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/Brand/searchBrandList")
            .addAll(params.toMap())
            .toParser(object : ResponseParser<ArrayList<BankList>>() {})
        // The flow is cold, so the await runs only once collect starts, after onStart has set
        // Loading.
        flow { emit(await.await()) }
            .onStart { model.getMore2.value = StateData.Loading }
            .catch { value -> model.getMore2.value = StateData.Error(value.code, value.msg) }
            .collect { value -> model.getMore2.value = StateData.Success(value) }
    }
}
