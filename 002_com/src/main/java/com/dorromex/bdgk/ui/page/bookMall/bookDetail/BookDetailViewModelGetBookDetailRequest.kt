/*
 * Sends the book detail request as a form POST built from the given pairs, then wraps the awaited
 * result in a flow, so the view model's getBookDetailData shows Loading first and then either
 * Success with the parsed value or Error with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Requests the book detail and publishes loading, error and success states
 * to [BookDetailViewModel.getBookDetailData].
 */
internal class BookDetailViewModelGetBookDetailRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: BookDetailViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("api/BookList/getBookDetail")
            .addAll(params.toMap())
            .toParser(BookDetailViewModelGetBookDetailParser())
        flow {
            // Suspends until the response is parsed; if it throws, emit is skipped and catch runs,
            // so Success is never set for that call.
            val data = await.await()
            emit(data)
        }.onStart {
            model.getBookDetailData.value = StateData.Loading
        }.catch {
            model.getBookDetailData.value = StateData.Error(it.code, it.msg)
        }.collect {
            model.getBookDetailData.value = StateData.Success(it)
        }
    }
}
