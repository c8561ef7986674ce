/*
 * Posts form parameters to the document library index endpoint and reports the request through one
 * LiveData, first as Loading, then as Success with the parsed bean or as Error with a code and a
 * message.
 */
package com.dorromex.bdgk.ui.page.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.DocumentLibraryNumBean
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

class DataViewModel : BaseViewModel() {
    val getDocumentLibraryNumData = MutableLiveData<StateData<DocumentLibraryNumBean>>()

    /**
     * Params become a map, so if a key repeats, its last value wins.
     */
    fun getDocumentLibraryNum(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/DocumentLibrary/index")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<DocumentLibraryNumBean>() {})
            // The request is awaited only inside the flow, so onStart posts Loading before the
            // call runs, and catch receives any failure from it.
            flow { emit(await.await()) }
                .onStart {
                    getDocumentLibraryNumData.value = StateData.Loading
                }
                .catch {
                    // Both msg and code are read through extension properties on the caught
                    // exception.
                    val msg = it.msg
                    val code = it.code
                    getDocumentLibraryNumData.value = StateData.Error(code, msg)
                }.collect {
                    getDocumentLibraryNumData.value = StateData.Success(it)
                }
        }
    }
}
