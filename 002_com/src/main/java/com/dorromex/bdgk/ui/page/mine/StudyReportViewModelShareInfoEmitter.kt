/*
 * Turns an Await<ShareBean> into a flow block that, when collected, suspends until the request
 * finishes and emits its one result or rethrows its failure.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ShareBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 *  等待请求结果并发出
 */
class StudyReportViewModelShareInfoEmitter(
    private val await: Await<ShareBean>
) : suspend (FlowCollector<ShareBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ShareBean>) {
        collector.emit(await.await())
    }
}
