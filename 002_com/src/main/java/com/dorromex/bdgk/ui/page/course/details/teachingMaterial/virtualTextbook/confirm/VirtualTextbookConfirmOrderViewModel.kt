/*
 * Loads the confirm-order data for a virtual textbook and reports each request's progress as
 * StateData in LiveData. The order is Loading when the flow starts, then Success with the parsed
 * bean or Error with the exception's code and message. A second LiveData holds the WxPayBean state
 * for postMaterialOrder, which launches a separate request block.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.confirm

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

class VirtualTextbookConfirmOrderViewModel : BaseViewModel() {
    private val _confirmFictitiousMaterialOrderBean = MutableLiveData<StateData<ConfirmFictitiousMaterialOrderBean>>()
    /**
     * The getter returns the mutable backing object itself, so observers can also write to it.
     */
    val getConfirmFictitiousMaterialOrderBeanData: MutableLiveData<StateData<ConfirmFictitiousMaterialOrderBean>> get() = _confirmFictitiousMaterialOrderBean

    /**
     * Pairs become form fields through toMap, where a repeated key keeps its last value:
     * ("id",1),("id",2) sends id=2.
     */
    fun getConfirmFictitiousMaterialOrderBean(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Material/confirmFictitiousMaterialOrder")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ConfirmFictitiousMaterialOrderBean>() {})
            // Loading is set before await runs. If await fails, catch turns the exception into
            // Error and collect never runs.
            flow { emit(await.await()) }
                .onStart { _confirmFictitiousMaterialOrderBean.value = StateData.Loading }
                .catch { e ->
                    val msg = e.msg
                    val code = e.code
                    _confirmFictitiousMaterialOrderBean.value = StateData.Error(code, msg)
                }
                .collect {
                    _confirmFictitiousMaterialOrderBean.value = StateData.Success(it)
                }
        }
    }

    private val _postMaterialOrderData = MutableLiveData<StateData<WxPayBean>>()
    val postMaterialOrderData: MutableLiveData<StateData<WxPayBean>> get() = _postMaterialOrderData

    fun postMaterialOrder(vararg params: Pair<String, Any>) {
        // The params and this view model are passed to the request block, which runs in the view
        // model's lifecycle scope.
        rxLifeScope.launch(VirtualTextbookConfirmOrderViewModelPostMaterialOrderRequest(params, this))
    }

}
