/*
 * Holds three LiveData of StateData for a search page: hidden data, search results and file
 * downloads. getHidden and searchAll each launch a separate request object in rxLifeScope with the
 * params and this ViewModel. downloadFile runs its POST inside a flow, posting Loading, then Error
 * or Success, to downloadFileData.
 */
package com.dorromex.bdgk.ui.page.search.all

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.SearchAllBean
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

class SearchAllViewModel : BaseViewModel() {
    val getHiddenData = MutableLiveData<StateData<HiddenBean>>()
    val searchAllData = MutableLiveData<StateData<SearchAllBean>>()

    val downloadFileData = MutableLiveData<StateData<FileDownloadBean>>()

    fun getHidden(vararg params: Pair<String, *>) {
        rxLifeScope.launch(SearchAllViewModelGetHiddenRequest(params, this))
    }

    fun searchAll(vararg params: Pair<String, *>) {
        rxLifeScope.launch(SearchAllViewModelSearchAllRequest(params, this))
    }

    fun downloadFile(params: Array<out Pair<String, *>>,title: String) {
        rxLifeScope.launch {
            val parser = object : ResponseParser<FileDownloadBean>() {}
            // Building the Await does not send the request yet; it runs at await() inside the
            // flow, after onStart has posted Loading.
            val await = RxHttp.postForm("api/DocumentLibrary/download")
                .addAll(params.toMap())
                .toParser(parser)
            flow {
                emit(await.await())
            }
                .onStart {
                    downloadFileData.value = StateData.Loading
                }
                .catch {
                    // A failed request or parse ends the flow here, so no Success is posted for
                    // that call.
                    downloadFileData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    // The title comes from the caller, not the response, and is set before posting
                    // so observers receive it.
                    it.title = title
                    downloadFileData.value = StateData.Success(it)
                }
        }
    }
}
