package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Coroutine body of [ReceivingAddressViewModel.getAddress]: posts the address-list form (page) and
 * hands loading, error and the parsed list to the view model.
 */
internal class ReceivingAddressViewModelAddressListRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: ReceivingAddressViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/User/addressList")
            .addAll(params.toMap())
            .toParser(ReceivingAddressViewModelAddressListParser())
        flow(ReceivingAddressViewModelAddressListEmitter(await))
            .onStart(ReceivingAddressViewModelAddressListPublishLoading(model))
            .catch(ReceivingAddressViewModelAddressListPublishError(model))
            .collect(ReceivingAddressViewModelAddressListPublishSuccess(model))
    }
}
