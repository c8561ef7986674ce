/*
 * Acts as the body of a flow builder: when it is collected, it suspends until the wrapped search
 * request finishes and emits that single result list.
 */
package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.SearchAllBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

class SearchDataViewModelSearchEmitter(private val await: Await<List<SearchAllBean.Library>>) :
    suspend (FlowCollector<List<SearchAllBean.Library>>) -> Unit {
    override suspend fun invoke(flow: FlowCollector<List<SearchAllBean.Library>>) {
        flow.emit(await.await())
    }
}
