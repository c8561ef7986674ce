package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 *  请求出错时发布错误状态
 */
class StudyReportViewModelShareInfoPublishError(
    private val model: StudyReportViewModel
) : suspend (FlowCollector<ShareBean>, Throwable) -> Unit {
    /**
     * Code and message are taken from the throwable so the screen can tell failure kinds apart.
     */
    override suspend fun invoke(collector: FlowCollector<ShareBean>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        // After this the flow completes with no value, so Success is never posted for this call.
        model.getGetdata().value = StateData.Error(code, msg)
    }
}
