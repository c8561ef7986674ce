/*
 * Fetches one material's details from the server and publishes each phase of the request to
 * observers as state values. The caller's form parameters are posted, and the LiveData is set to
 * Loading, then to Success with the parsed bean or to Error with the failure's code and message.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.MaterialDetailsBean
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

class MaterialTeachingMaterialViewModel :BaseViewModel(){
    val getMaterialDetailsBeanData = MutableLiveData<StateData<MaterialDetailsBean>>()
    fun getMaterialDetailsBean(vararg params:Pair<String,Any>){
        rxLifeScope.launch {
            // If a parameter key repeats, toMap keeps the last value. The request runs only when
            // await is called inside the flow, after onStart has set Loading.
            val await = RxHttp.postForm("api/Material/materialDetails")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<MaterialDetailsBean>() {})
            flow { emit(await.await()) }
                .onStart {
                    getMaterialDetailsBeanData.value = StateData.Loading
                }.catch {
                    // This also covers parse failures from the ResponseParser.
                    getMaterialDetailsBeanData.value = StateData.Error(it.code,it.msg)
                }
                .collect {
                    getMaterialDetailsBeanData.value = StateData.Success(it)
                }
        }
    }
}
