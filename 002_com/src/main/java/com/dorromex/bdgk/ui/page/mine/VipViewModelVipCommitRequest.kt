package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the member order and publishes Loading, then the payment data or Error, to getVipCommit.
 */
internal class VipViewModelVipCommitRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: VipViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/User/postMember")
            .addAll(params.toMap())
            .toParser(VipViewModelVipCommitParser())
        flow(VipViewModelVipCommitEmitter(await))
            .onStart(VipViewModelVipCommitPublishLoading(model))
            .catch(VipViewModelVipCommitPublishError(model))
            .collect(VipViewModelVipCommitPublishSuccess(model))
    }
}
