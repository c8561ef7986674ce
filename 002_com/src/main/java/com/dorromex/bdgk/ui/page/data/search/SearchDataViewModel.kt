/*
 * Holds the search page's server calls, each paired with a LiveData of StateData that observers
 * watch for Loading, Success or Error. Each public method starts a coroutine on rxLifeScope and
 * sends the caller's key/value pairs as request parameters. delHistory and downloadFile build
 * their requests here; the other three hand the pairs and this view model to separate request
 * objects.
 */
package com.dorromex.bdgk.ui.page.data.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.DocumentLibrarySearchHistoryBean
import com.dorromex.bdgk.bean.DocumentListBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class SearchDataViewModel : BaseViewModel() {
    val getHiddenData = MutableLiveData<StateData<HiddenBean>>()
    val getSearchHistoryData =
        MutableLiveData<StateData<List<DocumentLibrarySearchHistoryBean>>>()
    val delHistoryData = MutableLiveData<StateData<Boolean>>()
    val getDocumentListData = MutableLiveData<StateData<DocumentListBean>>()
    val postMemberData = MutableLiveData<StateData<Boolean>>()
    val downloadFileData = MutableLiveData<StateData<FileDownloadBean>>()

    fun getHidden(vararg params: Pair<String, Any>) {
        // The request object gets the raw pairs and this view model, so it can reach the public
        // LiveData fields itself.
        rxLifeScope.launch(SearchDataViewModelGetHiddenRequest(params, this))
    }

    fun getSearchHistory(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(SearchDataViewModelGetSearchHistoryRequest(params, this))
    }

    fun delHistory(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Success is reported as a constant true without reading the response body, while
            // failures carry the library's message and code.
            okRequest("api/DocumentLibrary/delHistory", *params, onStart = {
                delHistoryData.value = StateData.Loading
            }, onSuccess = {
                delHistoryData.value = StateData.Success(true)
            }, onError = { msg, code ->
                delHistoryData.value = StateData.Error(code, msg)
            })
        }
    }

    fun getDocumentList(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(SearchDataViewModelGetDocumentListRequest(params, this))
    }

    fun postMember(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(SearchDataViewModelPostMemberRequest(params, this))
    }

    fun downloadFile(params: Array<out Pair<String, Any>>, title: String) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/DocumentLibrary/download")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<FileDownloadBean>() {})
            // Wrapping await() in a flow lets onStart post Loading before the call and lets catch
            // turn any thrown error into an Error state.
            flow { emit(await.await()) }
                .onStart {
                    downloadFileData.value = StateData.Loading
                }.catch { e ->
                    val errorMsg = e.msg
                    val errorCode = e.code
                    downloadFileData.value = StateData.Error(errorCode, errorMsg)
                }.collect {
                    // Stamps the caller's title onto the parsed bean before publishing, so
                    // observers get both together.
                    it.title = title
                    downloadFileData.value = StateData.Success(it)
                }
        }
    }
}
