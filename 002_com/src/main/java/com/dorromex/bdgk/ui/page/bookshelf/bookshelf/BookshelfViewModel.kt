/*
 * Posts a form request for the user's bookshelf and reports its progress through one LiveData as
 * loading, error or success. Each call to getBookshelfList runs in the view model's lifecycle
 * scope and replaces the previous state.
 */
package com.dorromex.bdgk.ui.page.bookshelf.bookshelf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookshelfBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class BookshelfViewModel : BaseViewModel() {

    val getBookshelfListData = MutableLiveData<StateData<ArrayList<BookshelfBean>>>()

    /**
     * Each pair becomes one form field; with duplicate keys, toMap keeps only the last value.
     */
    fun getBookshelfList(vararg params: Pair<String, Any>){
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/BookList/getUserBookshelf")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ArrayList<BookshelfBean>>(){})
            // Wrap the single response in a flow so loading and error states can be reported
            flow { emit(await.await()) }
                .onStart { getBookshelfListData.value = StateData.Loading }
                .catch {emit ->
                    val errorMsg = emit.getMsg()
                    val errorCode = emit.getCode()
                    // Failures become an Error state carrying the extracted code and message, and
                    // collect is then skipped.
                    getBookshelfListData.value = StateData.Error(code = errorCode, msg = errorMsg)
                }
                .collect {
                    // Reached only when the request succeeds.
                    getBookshelfListData.value = StateData.Success(it)
                }
        }
    }


}
