/*
 * Posts form parameters to the book-list endpoint and reports each call's progress through one
 * LiveData. It first publishes a loading state, then either the parsed list of books or an error
 * with its code and message.
 */
package com.dorromex.bdgk.ui.page.bookList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.HomeBean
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

class  BookListViewModel: BaseViewModel()  {

    val getAllBookListData: MutableLiveData<StateData<List<HomeBean.Books>>> = MutableLiveData()
    /**
     * The pairs become form fields, and if a key repeats, toMap keeps its last value.
     */
    fun getAllBookList(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/BookList/getAllBookList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<HomeBean.Books>>() {})
            flow { emit(await.await()) }
                .onStart { getAllBookListData.value = StateData.Loading }
                .catch  { getAllBookListData.value = StateData.Error(it.code, it.msg) }
                .collect { getAllBookListData.value = StateData.Success(it) }
        }
    }
}
