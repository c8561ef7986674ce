/*
 * Fetches material details with a form POST and posts Loading, then Error or Success, to LiveData.
 * The request is wrapped in a flow so that onStart posts Loading before the await, catch turns a
 * failure into Error, and collect posts the parsed bean.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.MaterialDetailsBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class VirtualTextbookViewModel:BaseViewModel(){


    /**
     * Holds the latest request state, and each call to getMaterialDetailsBean overwrites it.
     */
    val getMaterialDetailsBeanData= MutableLiveData<StateData<MaterialDetailsBean>>()

    /**
     * Loads the material details; the state is posted to [getMaterialDetailsBeanData].
     */
    fun getMaterialDetailsBean(vararg params: Pair<String, Any?>){

        rxLifeScope.launch({
            // The params become form fields, and with mapOf a repeated key keeps only its last
            // value.
            RxHttp.postForm("api/Material/materialDetails")
                .addAll(mapOf(*params))
                .toParser(object : ResponseParser<MaterialDetailsBean>() {})
                .let { flow { emit(it.await()) } }
                .onStart { getMaterialDetailsBeanData.value=StateData.Loading }
                .catch {
                    getMaterialDetailsBeanData.value=StateData.Error(it.code,it.msg)
                }
                .collect {
                    getMaterialDetailsBeanData.value=StateData.Success(it)
                }
        })
    }
}
