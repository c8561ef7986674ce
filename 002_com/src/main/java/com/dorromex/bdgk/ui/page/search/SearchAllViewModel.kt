/*
 * Sends form posts for the hidden data, the search history and clearing history, and publishes
 * each call's progress as Loading, then Success or Error, on its own LiveData for the page to
 * observe. The first two build an awaitable request and wrap it in a flow whose start, failure and
 * value each write one state. Clearing goes through okRequest with start, success and error
 * callbacks instead. The three calls share no state and can be made in any order.
 */
package com.dorromex.bdgk.ui.page.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.DocumentLibrarySearchHistoryBean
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

class SearchAllViewModel: BaseViewModel() {
    val getHiddenData: MutableLiveData<StateData<HiddenBean>> = MutableLiveData<StateData<HiddenBean>>()
    val getSearchHistoryData: MutableLiveData<StateData<List<DocumentLibrarySearchHistoryBean>>> = MutableLiveData<StateData<List<DocumentLibrarySearchHistoryBean>>>()
    /**
     * Holds only true on success, since clearing history keeps no response body.
     */
    val delHistoryData: MutableLiveData<StateData<Boolean>> = MutableLiveData<StateData<Boolean>>()


    fun getHidden(
        vararg params: Pair<String, Any>
    ){
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/login/hidden")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<HiddenBean>() {})
            // await() runs inside the flow body, so onStart has already posted Loading before the
            // request result is awaited.
            flow { emit(await.await()) }
                .onStart { getHiddenData.value= StateData.Loading }
                .catch {
                    // Any exception from the request or parsing becomes Error with its code and
                    // message, and collect is then skipped.
                    getHiddenData.value= StateData.Error(it.code,it.msg)
                }
                .collect {
                    getHiddenData.value= StateData.Success(it)
                }
        }
    }

    fun getSearchHistory(
        vararg params: Pair<String, Any>
    ){

        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Index/searchHistory")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<DocumentLibrarySearchHistoryBean>>() {})
            flow { emit(await.await()) }
                .onStart { getSearchHistoryData.value= StateData.Loading }
                .catch {
                    getSearchHistoryData.value= StateData.Error(it.code,it.msg)
                }
                .collect {
                    getSearchHistoryData.value= StateData.Success(it)
                }
        }
    }

    fun delHistory(
        vararg params: Pair<String, Any>
    ){

        rxLifeScope.launch {
            // The caller's pairs are spread straight into the form parameters; the order of error
            // arguments is message, then code.
            okRequest("api/Index/clearHistory", *params, onStart = {
                delHistoryData.value= StateData.Loading
            }, onSuccess = {
                delHistoryData.value= StateData.Success(true)
            }, onError = { msg, code ->
                delHistoryData.value= StateData.Error(code,msg)
            })

        }
    }
}
