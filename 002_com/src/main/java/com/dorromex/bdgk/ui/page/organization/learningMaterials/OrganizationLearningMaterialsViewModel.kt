/*
 * Posts form parameters to the teaching-material endpoint and reports the request's progress as
 * Loading, then Success with the parsed list or Error, through one LiveData that observers read.
 */
package com.dorromex.bdgk.ui.page.organization.learningMaterials

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.TeachingMaterialBean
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

class OrganizationLearningMaterialsViewModel:BaseViewModel(){

    /**
     * Observers see each state in turn, and each call starts again from Loading.
     */
    val getTeachingmaterialListData = MutableLiveData<StateData<List<TeachingMaterialBean>>>()


    /**
     * Parameters become a map, so with a repeated key only the last pair's value is sent.
     */
    fun getTeachingmaterialList(vararg params:Pair<String,Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Material/teachingMaterial")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<TeachingMaterialBean>>() {})
            // Awaiting inside the flow lets onStart publish Loading before the await begins.
            flow { emit(await.await()) }
                .onStart {
                    getTeachingmaterialListData.value = StateData.Loading
                }
                .catch {
                    // A failure ends the flow here, so Success is never set for that call.
                    getTeachingmaterialListData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getTeachingmaterialListData.value = StateData.Success(it)
                }
        }
    }
}
