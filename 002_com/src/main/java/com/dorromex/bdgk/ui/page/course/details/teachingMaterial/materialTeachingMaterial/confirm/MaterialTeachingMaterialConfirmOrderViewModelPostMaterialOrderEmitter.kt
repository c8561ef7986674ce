/*
 * Implements the suspending function type that flow accepts, so an instance can serve as a flow
 * body; every collection calls await again and emits one WxPayBean, which may be null.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import com.dorromex.bdgk.bean.WxPayBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body that awaits the request and emits its result.
 */
class MaterialTeachingMaterialConfirmOrderViewModelPostMaterialOrderEmitter(
    private val await: Await<WxPayBean?>
) : suspend (FlowCollector<WxPayBean?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WxPayBean?>) {
        collector.emit(await.await())
    }
}
