package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes a failed recommended list request as an error state.
 */
class BookDetailViewModelGetRecommendListPublishError(
    private val model: BookDetailViewModel
) : suspend (FlowCollector<List<HomeBean.Ebooks>>, Throwable) -> Unit {
    /**
     * The flow ends after this handler and nothing is rethrown, so a network or parse failure only
     * shows up as this error state.
     */
    override suspend fun invoke(collector: FlowCollector<List<HomeBean.Ebooks>>, e: Throwable) {
        model.getRecommendListData.value = StateData.Error(e.code, e.msg)
    }
}
