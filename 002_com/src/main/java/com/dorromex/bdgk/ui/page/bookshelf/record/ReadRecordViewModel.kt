/*
 * Posts form parameters to a book-record endpoint, parses the reply into a list of records, and
 * reports the request's progress through one LiveData as loading, error or success states.
 */
package com.dorromex.bdgk.ui.page.bookshelf.record

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookRecordBean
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

class ReadRecordViewModel : BaseViewModel() {

    val getBookRecordListData: MutableLiveData<StateData<List<BookRecordBean>>> = MutableLiveData()

    /**
     * Each pair becomes a form field; with duplicate keys, toMap keeps the last value.
     */
    fun getBookRecordList(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/BookList/getUserBookRecord")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<BookRecordBean>>() {})
            // Emitting the awaited result from a flow lets onStart publish Loading before the
            // response arrives, and lets catch turn any thrown failure into Error carrying its
            // code and message.
            flow { emit(await.await()) }
                .onStart { getBookRecordListData.value = StateData.Loading }
                .catch { getBookRecordListData.value = StateData.Error(it.code, it.msg) }
                .collect { getBookRecordListData.value = StateData.Success(it) }
        }
    }
}
