/*
 * Posts a form search to api/Index/searchCourseList with the caller's pairs and publishes the
 * outcome to searchData as StateData. Inside rxLifeScope it builds the parsed request, then wraps
 * its awaited result in a flow. The onStart step sets Loading, a thrown failure becomes Error with
 * its code and msg, and a parsed list becomes Success.
 */
package com.dorromex.bdgk.ui.page.search.book

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class SearchBookViewModel : BaseViewModel() {
    val searchData = MutableLiveData<StateData<List<SearchAllBean.Ebook>>>()

    fun search(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // With duplicate keys, toMap keeps the last value.
            val await = RxHttp.postForm("api/Index/searchCourseList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<SearchAllBean.Ebook>>() {})
            flow { emit(await.await()) }
                .onStart { searchData.value = StateData.Loading }
                .catch { searchData.value = StateData.Error(it.code, it.msg) }
                .collect { searchData.value = StateData.Success(it) }
        }
    }
}
