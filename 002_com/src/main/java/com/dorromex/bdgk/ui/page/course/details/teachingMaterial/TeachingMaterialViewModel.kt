/*
 * Posts the given form parameters to the teaching material endpoint and reports progress through
 * one LiveData as StateData: Loading first, then Success with the parsed list or Error with the
 * throwable's code and message.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial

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

class TeachingMaterialViewModel: BaseViewModel() {
    /**
     * Each call emits Loading, then one of Success or Error.
     */
    val  getTeachingmaterialListData = MutableLiveData<StateData<List<TeachingMaterialBean>>>()
    fun getTeachingmaterialList(vararg params: Pair<String, *>){
        rxLifeScope.launch {
            // Only builds the request; it is sent when await() runs inside the flow, after Loading
            // is posted.
            val await = RxHttp.postForm("api/Material/teachingMaterial").addAll(params.toMap())
                .toParser(object : ResponseParser<List<TeachingMaterialBean>>() {})
            flow { emit(await.await()) }
                .onStart { getTeachingmaterialListData.value = StateData.Loading }
                .catch { getTeachingmaterialListData.value = StateData.Error(it.code, it.msg) }
                .collect { getTeachingmaterialListData.value = StateData.Success(it) }
        }
    }
}
