package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the textbook order (material_id[, address_id]) and publishes the WeChat pay data.
 */
internal class MaterialTeachingMaterialConfirmOrderViewModelPostMaterialOrderRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: MaterialTeachingMaterialConfirmOrderViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val await: Await<WxPayBean?> = RxHttp.postForm("api/Material/postMaterialOrder").addAll(params.toMap())
            .toParser(MaterialTeachingMaterialConfirmOrderViewModelPostMaterialOrderParser())
        flow(MaterialTeachingMaterialConfirmOrderViewModelPostMaterialOrderEmitter(await))
            .onStart { model.postMaterialOrderData.value = StateData.Loading }
            .catch { model.postMaterialOrderData.value = StateData.Error(it.code, it.msg) }
            .collect { model.postMaterialOrderData.value = StateData.Success(it) }
    }
}
