/*
 * A function object used as a flow body: when collected, it awaits the given request and emits its
 * single HiddenBean.
 */
package com.dorromex.bdgk.ui.page.search.all

import com.dorromex.bdgk.bean.HiddenBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * 执行请求，并发射结果
 */
class SearchAllViewModelGetHiddenEmitter(
    private val await: Await<HiddenBean>
) : suspend (FlowCollector<HiddenBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        collector.emit(await.await())
    }
}
