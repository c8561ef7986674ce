/*
 * Adapts an RxHttp Await of a WxPayBean into a flow builder block. When invoked with a collector,
 * it suspends for the response and emits it once.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.confirm

import com.dorromex.bdgk.bean.WxPayBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

class VirtualTextbookConfirmOrderViewModelPostMaterialOrderEmitter(
    private val await: Await<WxPayBean>
) : suspend (FlowCollector<WxPayBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WxPayBean>) {
        collector.emit(await.await())
    }
}
