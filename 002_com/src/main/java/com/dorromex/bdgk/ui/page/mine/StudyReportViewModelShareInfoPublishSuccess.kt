package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 *  收到结果时发布成功状态
 */
class StudyReportViewModelShareInfoPublishSuccess(
    private val model: StudyReportViewModel
) : FlowCollector<ShareBean> {
    override suspend fun emit(value: ShareBean) {
        // Called once per successful request, replacing Loading on the getdata LiveData.
        model.getGetdata().value = StateData.Success(value)
    }
}
