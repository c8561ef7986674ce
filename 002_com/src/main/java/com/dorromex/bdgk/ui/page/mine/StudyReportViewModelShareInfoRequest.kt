/*
 * Posts a form to the share-info endpoint and runs the parsed response through a flow, so the view
 * model sees loading followed by either an error or the success value.
 */
package com.dorromex.bdgk.ui.page.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Loads the share info and hands the result to the view model's request callbacks.
 */
internal class StudyReportViewModelShareInfoRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: StudyReportViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // params.toMap() keeps the last value when a key repeats.
        val param = RxHttp.postForm("/api/Index/getShareInfo").addAll(params.toMap())
        val await = param.toParser(StudyReportViewModelShareInfoParser())
        // onStart publishes loading before the emitter awaits the response. Because catch sits
        // upstream of collect, it handles failures from the request and the parsing but not
        // failures thrown by the success publisher.
        flow(StudyReportViewModelShareInfoEmitter(await))
            .onStart(StudyReportViewModelShareInfoPublishLoading(viewModel))
            .catch(StudyReportViewModelShareInfoPublishError(viewModel))
            .collect(StudyReportViewModelShareInfoPublishSuccess(viewModel))
    }
}
