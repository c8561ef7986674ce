/*
 * Sends a form POST to api/Brand/brandCateSecondList with the caller's params and reports the
 * outcome in the view model's getInfoData2: Loading when collection starts, Error with the thrown
 * value's code and msg on failure, and Success with the parsed result otherwise. An instance is
 * itself a suspend block taking a CoroutineScope, and it ignores that scope.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**getInfoData2 请求协程：加载中、失败、成功状态依次写入 getInfoData2*/
internal class MyOrderViewModelBrandCateSecondListRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val viewModel: MyOrderViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If several pairs share a key, toMap keeps the last value.
        val await = RxHttp.postForm("api/Brand/brandCateSecondList").addAll(params.toMap())
            .toParser(MyOrderViewModelBrandCateSecondListParser())
        flow(MyOrderViewModelBrandCateSecondListEmitter(await))
            .onStart { viewModel.getInfoData2.value = StateData.Loading }
            .catch { it.apply { viewModel.getInfoData2.value = StateData.Error(code, msg) } }.collect {
                viewModel.getInfoData2.value = StateData.Success(it)
            }
    }
}
