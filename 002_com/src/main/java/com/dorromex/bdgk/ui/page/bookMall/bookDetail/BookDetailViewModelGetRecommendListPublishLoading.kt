package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Marks the recommended list as loading when the request starts.
 */
class BookDetailViewModelGetRecommendListPublishLoading(
    private val model: BookDetailViewModel
) : suspend (FlowCollector<List<HomeBean.Ebooks>>) -> Unit {
    /**
     * This runs before the request is awaited, so observers see loading first; the collector is
     * unused because nothing is emitted.
     */
    override suspend fun invoke(collector: FlowCollector<List<HomeBean.Ebooks>>) {
        model.getRecommendListData.value = StateData.Loading
    }
}
