/*
 * Posts the given params as a form to the user brand manual list endpoint and mirrors the
 * request's progress into model.getSc2. The flow sets Loading when it starts, then Success with
 * the parsed body, or Error with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class FeedbackViewModelUserBrandManualListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: FeedbackViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toMap keeps only the last value for a repeated key.
        val await = RxHttp.postForm("/api/Brand/userbrandManualList")
            .addAll(params.toMap())
            .toParser(FeedbackViewModelUserBrandManualListParser())
        flow {
            // 接口请求
            emit(await.await())
        }.onStart {
                // 开始请求前展示加载中...
                model.getSc2.value = StateData.Loading
            }
            .catch {
                // msg and code are read from the caught throwable through the network library's
                // extensions.
                val errorMsg = it.msg
                val errorCode = it.code
                // 回调错误信息
                model.getSc2.value = StateData.Error(errorCode, errorMsg)
            }.collect {
                // 结果已返回，这里回调请求结果
                model.getSc2.value = StateData.Success(it)
            }
    }
}
