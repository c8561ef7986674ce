package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the received recommended list as a success state.
 */
class BookDetailViewModelGetRecommendListPublishSuccess(private val model: BookDetailViewModel) :
    FlowCollector<List<HomeBean.Ebooks>> {
    /**
     * A single request emits once, so this replaces the loading state with the list exactly once
     * per call.
     */
    override suspend fun emit(value: List<HomeBean.Ebooks>) {
        model.getRecommendListData.value = StateData.Success(value)
    }
}
