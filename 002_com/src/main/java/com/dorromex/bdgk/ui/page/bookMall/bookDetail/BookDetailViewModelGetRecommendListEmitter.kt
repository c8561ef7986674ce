/*
 * Adapts a pending request into a flow body: when invoked with a collector, it suspends on the
 * request and emits the parsed list once.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.HomeBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Awaits the recommended list request and emits its result.
 */
class BookDetailViewModelGetRecommendListEmitter(
    private val await: Await<List<HomeBean.Ebooks>>
) : suspend (FlowCollector<List<HomeBean.Ebooks>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<HomeBean.Ebooks>>) {
        // A failure here propagates to the flow's collector and nothing is emitted.
        val data = await.await()
        collector.emit(data)
    }
}
