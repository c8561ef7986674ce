package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 *  请求开始时置为加载中
 */
class StudyReportViewModelShareInfoPublishLoading(
    private val model: StudyReportViewModel
) : suspend (FlowCollector<ShareBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ShareBean>) {
        // Runs before the request body, so observers see Loading before any result or error
        // arrives.
        model.getGetdata().value = StateData.Loading
    }
}
