/*
 * Sends a form POST to the gold-coin endpoint with the given pairs as fields, runs it as a flow
 * and passes the model to the start, failure and result handlers. The coroutine scope argument is
 * not used.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.GoldDetailBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp

internal class MyGoldCoinsViewModelMyGoldCoinRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: MyGoldCoinsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await: Await<GoldDetailBean> = RxHttp.postForm("api/User/myGoldCoin")
            .addAll(params.toMap())
            .toParser(MyGoldCoinsViewModelMyGoldCoinParser())
        val flow: Flow<GoldDetailBean> = flow(MyGoldCoinsViewModelMyGoldCoinEmitter(await))
            .onStart(MyGoldCoinsViewModelMyGoldCoinPublishLoading(model))
            .catch(MyGoldCoinsViewModelMyGoldCoinPublishError(model))
        // catch only covers the emitter and onStart stages, so an exception thrown inside this
        // collect handler does not reach the error handler.
        flow.collect(MyGoldCoinsViewModelMyGoldCoinPublishSuccess(model))
    }
}
