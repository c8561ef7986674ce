/*
 * Posts form parameters to a book-list endpoint and reports Loading, then Error or Success,
 * through one LiveData.
 */
package com.dorromex.bdgk.ui.page.bookMall.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookBean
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

class BookListViewModel : BaseViewModel() {

    /**
     * Each getBookList call sets this to Loading first, then to Error or Success.
     */
    val getBookListData = MutableLiveData<StateData<List<BookBean>>>()

    fun getBookList(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Vararg pairs become a map, so a repeated key keeps only its last value.
            val await = RxHttp.postForm("api/BookList/getBookList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<BookBean>>() {})
            // Awaiting inside the flow sends request failures to catch, which turns them into an
            // error code and message.
            flow { emit(await.await()) }
                .onStart { getBookListData.value = StateData.Loading }
                .catch { getBookListData.value = StateData.Error(it.code, it.msg) }
                .collect { getBookListData.value = StateData.Success(it) }
        }
    }
}
