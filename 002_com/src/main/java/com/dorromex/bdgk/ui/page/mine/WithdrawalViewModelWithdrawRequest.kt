/*
 * Posts the withdrawal form and drives the response through a flow whose start, failure and value
 * steps are each handled by a separate object built around the view model.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Coroutine body that posts the withdrawal form and hands the request states to the view model.
 */
internal class WithdrawalViewModelWithdrawRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: WithdrawalViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val param = RxHttp.postForm("api/User/withdraw")
            .addAll(params.toMap())
        val await = param.toParser(WithdrawalViewModelWithdrawParser())
        // onStart sits before catch, so a failure raised while publishing the start state also
        // reaches the error step.
        flow(WithdrawalViewModelWithdrawEmitter(await))
            .onStart(WithdrawalViewModelWithdrawPublishLoading(model))
            .catch(WithdrawalViewModelWithdrawPublishError(model))
            .collect(WithdrawalViewModelWithdrawPublishSuccess(model))
    }
}
