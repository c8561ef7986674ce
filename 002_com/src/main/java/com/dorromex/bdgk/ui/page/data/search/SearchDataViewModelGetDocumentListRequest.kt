/*
 * Sends a form POST for the document list and reports its progress in the view model's
 * getDocumentListData, as Loading, then Error or Success.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

// Posts the document list query and publishes loading, error and success states.
internal class SearchDataViewModelGetDocumentListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchDataViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps only the last value when a key repeats in params.
        val await = RxHttp.postForm("api/DocumentLibrary/getDocumentList")
            .addAll(params.toMap())
            .toParser(SearchDataViewModelGetDocumentListParser())
        // Awaiting inside the flow sends any request failure to catch instead of out of invoke.
        flow { emit(await.await()) }
            .onStart {
                model.getDocumentListData.value = StateData.Loading
            }.catch { e ->
                val errorMsg = e.getMsg()
                val errorCode = e.getCode()
                model.getDocumentListData.value = StateData.Error(errorCode, errorMsg)
            }
            .collect {
                model.getDocumentListData.value = StateData.Success(it)
            }
    }
}
