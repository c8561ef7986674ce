/*
 * Fetches the private collection book list with caller-given form params and exposes its progress
 * through one LiveData. Each call moves it to Loading, then to Success with the parsed list or to
 * Error.
 */
package com.dorromex.bdgk.ui.page.bookshelf.privateCollectionBooks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookshelfBean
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

/**
 *@文件名:PrivateCollectionBooksViewModel
 */
class PrivateCollectionBooksViewModel : BaseViewModel() {
    /* Request state of the private collection book list. */
    val getCollectBooksData = MutableLiveData<StateData<List<BookshelfBean>>>()

    /* Loads private collection books with caller-supplied form params. */
    fun getCollectBooks(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Building the parser sends nothing; the request runs only at await() inside the flow,
            // so Loading is set first. Duplicate param keys collapse in toMap, last pair winning.
            val await = RxHttp.postForm("api/BookList/getCollectBooks")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<BookshelfBean>>() {})
            flow {
                emit(await.await())
            }
                .onStart {
                    getCollectBooksData.value = StateData.Loading
                }
                .catch {
                    // Any network or parse exception lands here, so collect never runs and Error
                    // stays the final state.
                    getCollectBooksData.value =
                        StateData.Error(msg = it.getMsg(), code = it.getCode())
                }
                .collect {
                    getCollectBooksData.value = StateData.Success(it)
                }
        }

    }
}
