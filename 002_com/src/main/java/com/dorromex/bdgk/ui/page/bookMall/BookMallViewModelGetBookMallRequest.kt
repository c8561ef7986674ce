/*
 * Posts the given params as a form to the book list endpoint and parses the reply into a
 * BookMallBean inside a flow, where loading, error and success steps all report to the view model.
 */
package com.dorromex.bdgk.ui.page.bookMall

import com.dorromex.bdgk.bean.BookMallBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp

/**
 *  rxhttp协程方法请求api
 */
internal class BookMallViewModelGetBookMallRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: BookMallViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps only the last value for a repeated key.
        val await: Await<BookMallBean> = RxHttp.postForm("api/Book_list/index")
            .addAll(params.toMap())
            .toParser(BookMallViewModelGetBookMallParser())
        // The cold flow only runs on collect, so onStart fires first; catch sees only upstream
        // failures, not those thrown by the success collector.
        flow<BookMallBean>(BookMallViewModelGetBookMallEmitter(await))
            .onStart(BookMallViewModelGetBookMallPublishLoading(model)) //请求之前
            .catch(BookMallViewModelGetBookMallPublishError(model)) //请求失败
            .collect(BookMallViewModelGetBookMallPublishSuccess(model)) //请求成功
    }
}
