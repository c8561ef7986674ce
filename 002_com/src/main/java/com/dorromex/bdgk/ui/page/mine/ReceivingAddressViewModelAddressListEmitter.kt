/*
 * Turns an RxHttp Await of the address list into a flow block that suspends for the result and
 * emits it once.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.AdressBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

class ReceivingAddressViewModelAddressListEmitter(
    private val await: Await<List<AdressBean>>
) : suspend (FlowCollector<List<AdressBean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<AdressBean>>) {
        collector.emit(await.await())
    }
}
