/*
 * Fetches an order confirmation and submits a material order, publishing each request's outcome to
 * its own LiveData as StateData. Both requests run in rxLifeScope, and the confirmation moves from
 * Loading to Success or Error.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ConfirmFictitiousMaterialOrderBean
import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MaterialTeachingMaterialConfirmOrderViewModel : BaseViewModel() {
    val getConfirmFictitiousMaterialOrderBeanData =
        MutableLiveData<StateData<ConfirmFictitiousMaterialOrderBean?>>()
    val postMaterialOrderData = MutableLiveData<StateData<WxPayBean?>>()

    fun getConfirmFictitiousMaterialOrderBean(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // The params become a map, so a repeated key keeps only its last value; the anonymous
            // ResponseParser subclass supplies the parsed type.
            val await = RxHttp.postForm("api/Material/confirmFictitiousMaterialOrder")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ConfirmFictitiousMaterialOrderBean>() {})
            // The response is awaited inside the flow body, so onStart publishes Loading first,
            // and a thrown failure reaches catch as an Error carrying its code and msg.
            flow { emit(await.await()) }
                .onStart {
                    getConfirmFictitiousMaterialOrderBeanData.value = StateData.Loading
                }
                .catch {
                    getConfirmFictitiousMaterialOrderBeanData.value =
                        StateData.Error(code = it.code, msg = it.msg)
                }.collect {
                    getConfirmFictitiousMaterialOrderBeanData.value = StateData.Success(data = it)
                }
        }
    }

    fun postMaterialOrder(vararg params: Pair<String, Any>) {
        // The launch block receives the params array and this view model instead of an inline
        // lambda.
        rxLifeScope.launch(MaterialTeachingMaterialConfirmOrderViewModelPostMaterialOrderRequest(params, this))
    }
}
