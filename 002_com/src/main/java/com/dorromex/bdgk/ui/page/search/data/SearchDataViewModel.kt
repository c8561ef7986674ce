/*
 * Keeps two observable states for a search page, one for search results and one for a file
 * download, each moving through Loading and then Success or Error. downloadFile posts the params
 * as a form to the download endpoint, wraps the awaited response in a flow and writes each state
 * to downloadFileData. search hands its params and this view model to a separate request object,
 * launched in the same lifecycle scope.
 */
package com.dorromex.bdgk.ui.page.search.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class SearchDataViewModel : BaseViewModel() {
    val searchData = MutableLiveData<StateData<List<SearchAllBean.Library>>>()
    val downloadFileData = MutableLiveData<StateData<FileDownloadBean>>()

    fun search(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(SearchDataViewModelSearchRequest(params, this))
    }

    fun downloadFile(params: Array<Pair<String, Any?>>, title: String) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/DocumentLibrary/download")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<FileDownloadBean>() {})
            // The request only runs when the flow is collected, so onStart posts Loading before
            // the network call starts.
            flow { emit(await.await()) }
                .onStart { this@SearchDataViewModel.downloadFileData.value = StateData.Loading }
                .catch { e ->
                    val errorMsg = e.getMsg()
                    val errorCode = e.getCode()
                    // Any exception thrown while awaiting ends the flow here, with its code and
                    // message published as an Error instead of a Success.
                    this@SearchDataViewModel.downloadFileData.value = StateData.Error(errorCode, errorMsg)
                }.collect {
                    // The title is not part of the server response, so it is copied from the
                    // argument onto the bean before Success is posted.
                    it.title = title
                    this@SearchDataViewModel.downloadFileData.value = StateData.Success(it)
                }
        }
    }
}
