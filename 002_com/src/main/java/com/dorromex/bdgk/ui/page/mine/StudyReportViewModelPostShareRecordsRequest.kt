/*
 * Sends the share-record parameters to the share-record endpoint and mirrors the request's
 * progress into the view model's share data: Loading at start, Success(true) on success, or an
 * Error holding the code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope

internal class StudyReportViewModelPostShareRecordsRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: StudyReportViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The params array is spread back into varargs for okRequest.
        viewModel.okRequest("api/User/postShareRecords", *params,
            onStart = {
                viewModel.getShareData().value = StateData.Loading
            },
            onSuccess = {
                viewModel.getShareData().value = StateData.Success(true)
            },
            onError = { msg, code ->
                viewModel.getShareData().value = StateData.Error(code, msg)
            },
        )
    }
}
